/*
 * Base for screens: onCreate runs layout, view binding, the optional toolbar and then the screen's
 * own view setup, always in that order. Subclasses supply the layout id and initViews, and
 * override the hooks to add a toolbar or make the home button close the screen.
 */
package com.calnotro.notification.history.service.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;

/**
 * Screen base: sets the layout, binds its views, then the toolbar hook (when the screen has a
 * toolbar) and the screen's own views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come after setContentView, because the bound views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setupToolbar(savedInstanceState);
        }
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    protected void setupToolbar(Bundle inState) {
    }

    protected boolean hasToolbar() {
        return false;
    }

    /**
     * When true, the toolbar's home button closes the screen.
     */
    protected boolean showHomeAsUp() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen only when showHomeAsUp is true; otherwise it falls
        // through to the default handling.
        if (item.getItemId() == android.R.id.home && showHomeAsUp()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
