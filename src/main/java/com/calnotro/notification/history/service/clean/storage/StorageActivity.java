/*
 * Hosts the junk-cleaning screen: it sets up a toolbar with an up arrow and the junk title, and it
 * adds a new StorageFragment to the content container, where the scanning and cleaning take place.
 */
package com.calnotro.notification.history.service.clean.storage;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.calnotro.notification.history.service.fragment.BaseActivity;
import com.calnotro.notificationservice.R;

import butterknife.BindView;

public class StorageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void setupToolbar(Bundle inState) {
        // The action bar exists only after setSupportActionBar, so both calls stay inside the
        // toolbar check; the title is set either way.
        if (toolbar != null) {
             setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.junk);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_storage;
    }


    @Override
    public void initViews() {
        Log.i("StorageActivity","======initUiAndListener==========");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, new StorageFragment())
                .commit();
    }


    @Override
    protected boolean showHomeAsUp() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;

    }
}
