/*
 * Shows a full-screen splash image, starts background services, fades the image in and then hands
 * off to one of two lock screens. initData switches to full screen and finds the image view.
 * initViews starts AppListService, starts LockService only when the stored app_lock_state flag is
 * true, and runs the fade. When the fade ends, the stored is_lock flag picks SudokuLockActivity or
 * SudokuSelfUnlockActivity.
 */
package com.calnotro.notification.history.service.activity.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.calnotro.notification.history.service.activity.BaseActivity;
import com.calnotro.notification.history.service.activity.lock.SudokuSelfUnlockActivity;
import com.calnotro.notification.history.service.activity.lock.SudokuLockActivity;
import com.calnotro.notification.history.service.memory.service.AppListService;
import com.calnotro.notification.history.service.memory.service.LockService;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notification.history.service.util.WindowUtils;
import com.calnotro.notificationservice.R;

/**
 * 系统启动页
 */
public class SplashActivity extends BaseActivity {
    private ImageView splashImage;
    /**
     * Kept as a field so onDestroy can detach its listener and cancel it; it is null before
     * initViews and after onDestroy.
     */
    private ObjectAnimator alpha;

    /**
     * Opens the lock screen with no extras and finishes the splash so Back cannot return to it.
     * overridePendingTransition comes after startActivity so the cross-fade replaces the default
     * transition for this switch.
     */
    private void gotoNext() {
        startActivity(new Intent(this, SudokuLockActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        WindowUtils.setFullscreen(getWindow(), true);
        // initViews animates this view, so initData must have run first or the animator gets a
        // null target.
        splashImage = findViewById(R.id.img_splash);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the fade cancels it without the end listener, so no next screen opens.
        if (alpha != null) {
            alpha.removeAllListeners();
            alpha.cancel();
            alpha = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initViews() {
        startService(new Intent(this, AppListService.class));

        boolean isLocked = SettingsStore.getInstance().getBooleanWithDefault("app_lock_state", false);
        if (isLocked) {
            startService(new Intent(this, LockService.class));
        }

        // Starts at half opacity rather than zero, so the image is visible at once and brightens
        // over 1.5 seconds.
        alpha = ObjectAnimator.ofFloat(splashImage, "alpha", 0.5f, 1f);
        alpha.setDuration(1500);
        alpha.start();

        // Adding the listener just after start still catches the end, which is reported only after
        // the 1500 ms run.
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A missing is_lock entry counts as true, so a fresh install goes to
                // SudokuLockActivity; only a stored false takes the self-unlock route below.
                if (SettingsStore.getInstance().getBooleanWithDefault("is_lock", true)) {
                    gotoNext();
                } else {
                    Intent intent = new Intent(SplashActivity.this, SudokuSelfUnlockActivity.class);
                    // The extras name this app's own package and the main-screen origin for the
                    // self-unlock screen to read.
                    intent.putExtra("lock_package_name", "com.calnotro.notificationservice");
                    intent.putExtra("lock_from", "lock_from_lock_main_activity");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
    }

}
