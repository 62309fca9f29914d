package com.calnotro.notification.history.service.clean.storage;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.calnotro.notification.history.service.fragment.BaseActivity;
import com.calnotro.notificationservice.R;

public class StorageActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void setupToolbar(Bundle inState) {
        // The toolbar calls run only when a toolbar is set. The title is set either way.
        if (toolbar != null) {
             a(toolbar);
            q().e(false);
            q().d(true);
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
        // Each time initViews runs, a fresh StorageFragment goes into R.id.content.
        k().a()
                .a(R.id.content, new StorageFragment())
                .a();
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
