/*
 * Base activity whose onCreate sets a fixed order: read animation flags, play the enter
 * transition, apply the theme, call super, tint the bar on KitKat, inject dependencies, set the
 * layout, bind views, run initViews, then show an ad. Subclasses give the layout id and may
 * override injectDependencies and initViews. finish plays the exit transition, and the toolbar
 * home item finishes the activity.
 */
package com.calnotro.notification.history.service.memory.activity.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowManager;

import com.calnotro.notification.history.service.cache.AdManager;
import com.calnotro.notification.history.service.di.component.MemoryCleanComponent;
import com.calnotro.notification.history.service.utils.ui.ThemeUtils;
import com.calnotro.notificationservice.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Stays null unless a subclass sets it in injectDependencies.
     */
    protected MemoryCleanComponent activityComponent;

    /**
     * Both default to true; intent extras can turn them off.
     */
    protected boolean startAnim = true;
    protected boolean closeAnim = true;

    private void applyThemeSettings() {
        ThemeUtils.applyTheme(this, ThemeUtils.getCurrentTheme(this));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar() {
        // Runs only on API level exactly KitKat; the tint manager colors the area behind the
        // translucent status bar with the primary color.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setTintColor(getStatusBarColor());
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    private void readAnimFlags(Intent intent) {
        if (intent != null) {
            // a start animation already disabled by a subclass stays disabled
            startAnim = startAnim && intent.getBooleanExtra("IS_START_ANIM", true);
            // Unlike startAnim, this overwrites the field: a missing extra gives true, so closing
            // animates by default.
            closeAnim = intent.getBooleanExtra("IS_CLOSE_ANIM", true);
        }
    }

    protected void playExitAnim() {
        if (closeAnim) {
            // Called after super.finish so that it sets the transition for the closing activity.
            overridePendingTransition(R.anim.activity_exit_anim, R.anim.activity_up_down_anim);
        }
    }

    protected void playEnterAnim() {
        if (startAnim) {
            overridePendingTransition(R.anim.activity_down_up_anim, R.anim.activity_exit_anim);
        }
    }

    protected void disableStartAnim() {
        startAnim = false;
    }
    protected abstract int getLayoutId();

    protected void initViews() {

    }

    public void showAd() {

        // The ad is posted to the UI thread; its close callback does nothing.
        runOnUiThread(new Runnable() {

            @Override public void run() {

                AdManager.getInstance().showAd(new AdManager.AdCallback() {

                    @Override
                    public void onAdClosed() {

                    }
                });
            }
        });
    }

    @Override public void finish() {

        super.finish();
        playExitAnim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        readAnimFlags(getIntent());
        playEnterAnim();
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        applyThemeSettings();

        super.onCreate(savedInstanceState);

        setTranslucentStatusBar();
        // Injection comes before setContentView and binding, so initViews in a subclass can
        // already use injected objects.
        injectDependencies();
        setContentView(getLayoutId());

        // Binding must follow setContentView, or the @BindView fields would not be found.
        ButterKnife.bind(this);
        initViews();
        showAd();
    }

    public int getStatusBarColor() {
        return getPrimaryColor();
    }

    protected void injectDependencies() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar home/up item finishes the activity; every other item goes to the
        // default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    public MemoryCleanComponent getActivityComponent() {
        return activityComponent;
    }

    public int getPrimaryColor() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // Passing true resolves a reference to its final value, so data holds the color itself.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }
}
