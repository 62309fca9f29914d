/*
 * Unlock screen that accepts either the stored gesture pattern or, when the "login_finger" setting
 * is on (default true), a fingerprint. A correct pattern or fingerprint leads to finishUnlock,
 * whose action depends on the "lock_from" intent extra. The possible actions are: open the start
 * screen, unlock the package named by "lock_package_name", open lock settings, or set that
 * package's unlock flag, unlock it and broadcast "finish_unlock_this_app". Wrong patterns of four
 * or more cells are counted. Fingerprint listening starts from a check posted five seconds after
 * each onResume and stops in onPause.
 */
package com.calnotro.notification.history.service.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnotro.notification.history.service.activity.pwd.ForgetPwdActivity;
import com.calnotro.notification.history.service.activity.setting.SettingLockActivity;
import com.calnotro.notification.history.service.activity.start.StartActivity;
import com.calnotro.notification.history.service.data.AppListManager;
import com.calnotro.notification.history.service.activity.BaseActivity;
import com.calnotro.notification.history.service.lock.KeyguardHelper;
import com.calnotro.notification.history.service.lock.SettingsLauncher;
import com.calnotro.notification.history.service.lock.fingerprint.FingerprintHelper;
import com.calnotro.notification.history.service.util.GesturePasswordStore;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notification.history.service.widget.PatternPresenter;
import com.calnotro.notification.history.service.widget.SudokuPatternView;
import com.calnotro.notificationservice.R;

import java.util.List;

/**
 * 手动输入的锁屏
 */
public class SudokuSelfUnlockActivity extends BaseActivity {
    private SudokuPatternView patternView;
    /**
     * Counts only wrong drawings of at least four cells and is never reset in this class. Once it
     * reaches 5, no automatic clear is posted after a wrong drawing.
     */
    private int failCount = 0;
    private PatternPresenter patternListener;
    private GesturePasswordStore lockStorage;
    private String lockPackageName;
    private String lockFrom;
    private AppListManager appLockManager;

    /**
     * Main-looper handler for the toast and the delayed fingerprint check.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    Button fingerprintButton;
    private ImageView forgetPwdButton;
    /**
     * Created on the first showToast call and reused after that; only its text changes.
     */
    private Toast toast;
    private FingerprintHelper fingerprintHelper;

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    /**
     * Cancels whatever this toast is showing and reposts show() through the main-looper handler.
     * removeCallbacks keeps at most one show() pending when calls come quickly.
     */
    private void showToast(int res) {
        if (toast == null) {
            toast = Toast.makeText(this, res, Toast.LENGTH_SHORT);
        }
        toast.setText(res);
        toast.cancel();
        handler.removeCallbacks(showToastRunnable);
        handler.postDelayed(showToastRunnable, 0);
    }

    private Runnable showToastRunnable = new Runnable() {
        @Override
        public void run() {
            toast.show();
        }
    };

    private Runnable checkFingerprintRunnable = new Runnable() {
        @Override
        public void run() {
            checkFingerprint();
        }
    };

    /** Set once the settings screen was opened for enrolment, so a later check does not open it again. */
    private boolean enrollSettingsOpened;

    /**
     * Called on every resume, so each resume builds and uses a new FingerprintHelper. Listening
     * does not start here; it starts later in checkFingerprint.
     */
    private void startFingerprint() {
        fingerprintHelper = new FingerprintHelper(this);
        fingerprintHelper.setCallback(fingerprintCallback);
        new KeyguardHelper(this);
    }

    /**
     * Success does what the right pattern does for lockFrom.
     */
    private FingerprintHelper.FingerprintCallback fingerprintCallback = new FingerprintHelper.FingerprintCallback() {
        @Override
        public void onAuthenticated() {
            fingerprintButton.setBackgroundResource(R.drawable.fingerprint_android_open);
            finishUnlock();
        }

        @Override
        public void onStateReset(int res) {
            // Reset and failure only swap the button's background drawable. The screen stays open
            // so the user can try again.
            fingerprintButton.setBackgroundResource(R.drawable.fingerprint_auth_default);
        }

        @Override
        public void onAuthenticationFailed(int res) {
            fingerprintButton.setBackgroundResource(R.drawable.fingerprint_auth_failed);
        }

        @Override
        public void onAvailabilityChanged(boolean available) {
        }
    };

    private void setupPatternListener() {
        lockStorage = new GesturePasswordStore(this);

        patternListener = new PatternPresenter(patternView);

        patternListener.setListener(new PatternPresenter.PatternCompleteListener() {
            @Override
            public void onPatternComplete(List<SudokuPatternView.Cell> currentPattern) {
                // verifyPattern decides. On success the view switches to Correct before
                // finishUnlock runs.
                if (lockStorage.verifyPattern(currentPattern)) {
                    patternView.setDisplayMode(SudokuPatternView.DisplayMode.Correct);
                    finishUnlock();
                } else {
                    patternView.setDisplayMode(SudokuPatternView.DisplayMode.Wrong);

                    // Drawings shorter than four cells turn Wrong but are not counted. For
                    // example, wrong drawings of 3, 4 and 5 cells leave failCount at 2.
                    if (currentPattern.size() >= 4) {
                        failCount++;
                    }

                    if (failCount >= 3) {
                        SettingsStore.getInstance().getBooleanWithDefault("AutoRecordPic", false);
                    }

                    // Counted failures one to four, and any short drawing before then, clear the
                    // view after 500 ms. From the fifth counted failure on, the Wrong drawing is
                    // not cleared automatically.
                    if (failCount < 5) {
                        patternView.postDelayed(resetRunnable, 500L);
                    }
                }
            }
        });

        patternView.setOnPatternListener(patternListener);

        patternView.setTactileFeedbackEnabled(true);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only looks up views. initListeners uses patternView and forgetPwdButton from here, so it
        // depends on this having run first.
        patternView = findViewById(R.id.unlock_lock_view);
        fingerprintButton = findViewById(R.id.btn_fingerprint);
        forgetPwdButton = findViewById(R.id.btn_forget_pwd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a default of true, the fingerprint button shows unless the setting was stored as
        // false.
        boolean fingerprintEnabled = SettingsStore.getInstance().getBooleanWithDefault("login_finger", true);
        if (fingerprintEnabled) {
            fingerprintButton.setVisibility(View.VISIBLE);
            startFingerprint();
            // The hardware and enrolment check waits 5000 ms. onPause removes it if the screen is
            // left sooner, and the next onResume posts it again.
            handler.postDelayed(checkFingerprintRunnable, 5000);
        } else {
            fingerprintButton.setVisibility(View.GONE);
        }
    }

    /** The check and the listening stop while paused; onResume starts both again. */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(checkFingerprintRunnable);
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sudoku_self_unlock;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        appLockManager = new AppListManager(this);
        // Both extras are read once here. finishUnlock calls lockFrom.equals, so it expects
        // "lock_from" to be present in the intent.
        lockPackageName = getIntent().getStringExtra("lock_package_name");
        lockFrom = getIntent().getStringExtra("lock_from");
        setupPatternListener();

        forgetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SudokuSelfUnlockActivity.this, ForgetPwdActivity.class));
            }
        });
    }

    /**
     * Each known lockFrom finishes this screen after its action; an unknown value returns early
     * and leaves it open.
     */
    private void finishUnlock() {
        // One branch for each known lock_from value. For example, "lock_from_finish" only unlocks
        // lockPackageName through AppListManager, and then finish() closes this screen.
        if (lockFrom.equals("lock_from_lock_main_activity")) {
            Intent intent = new Intent(SudokuSelfUnlockActivity.this, StartActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (lockFrom.equals("lock_from_finish")) {
            appLockManager.unlockPackage(lockPackageName);
        } else if (lockFrom.equals("lock_from_setting")) {
            startActivity(new Intent(SudokuSelfUnlockActivity.this, SettingLockActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (lockFrom.equals("lock_from_unlock")) {
            // In this branch the unlock flag is set before the package is unlocked, and then the
            // "finish_unlock_this_app" action is broadcast.
            appLockManager.setUnLockFlag(lockPackageName, true);
            appLockManager.unlockPackage(lockPackageName);

            sendBroadcast(new Intent("finish_unlock_this_app"));
        } else {
            return;
        }
        finish();
    }

    /**
     * Runs only through checkFingerprintRunnable, which onResume posts after startFingerprint, so
     * fingerprintHelper is already set here. With no hardware it shows a not-supported toast. With
     * enrolled fingerprints it starts listening unless listening is already on.
     */
    private void checkFingerprint() {
        if (fingerprintHelper.isHardwareDetected()) {
            if (!fingerprintHelper.hasEnrolledFingerprints()) {
                // Hardware present but no fingerprint enrolled sends the user to system settings,
                // once.
                if (!enrollSettingsOpened) {
                    enrollSettingsOpened = true;
                    SettingsLauncher.openSystemSettings(this);
                }
            } else {
                if (!fingerprintHelper.isListening()) {
                    fingerprintHelper.startListening();
                }
            }
        } else {
            showToast(R.string.fingerprint_recognition_not_support);
        }
    }
}
