/*
 * Gives activities a fixed startup order: onCreate sets the layout the subclass names, then calls
 * the subclass hooks for data, views and listeners in that order, and finally asks the AdManager
 * singleton to show an ad. Subclasses supply only the layout id and the three hooks.
 */
package com.calnotro.notification.history.service.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calnotro.notification.history.service.cache.AdManager;

public abstract class BaseActivity extends AppCompatActivity {
    public abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData(Bundle bundle);

    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        // initData runs before initViews, so a subclass can read the bundle before building views;
        // the bundle is null on a fresh launch and non-null only when state is being restored.
        initData(bundle);
        initViews();
        initListeners();
        showAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showAd() {
        // runOnUiThread lets showAd be called from any thread; on the UI thread the runnable runs
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAd(new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {

                    }
                });
            }
        });
    }
}
