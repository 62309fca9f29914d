/*
 * Tests the unlock screen against a pattern saved before each test as "0125". Each test opens the
 * screen with a lock_from extra, which decides where a success leads: the main lock flow goes to
 * StartActivity, the settings flow to SettingLockActivity, and any other value opens nothing.
 * Success by fingerprint follows the same routes as the right pattern. Fingerprint use is driven
 * through Robolectric's fingerprint shadow: authentication must be running for a success to be
 * delivered, it stops on pause, and a device with no enrolled fingerprint sends the user to system
 * settings only once.
 */
package com.calnotro.notification.history.service.activity.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotro.notification.history.service.activity.pwd.ForgetPwdActivity;
import com.calnotro.notification.history.service.activity.pwd.PasswordActivity;
import com.calnotro.notification.history.service.activity.setting.SettingLockActivity;
import com.calnotro.notification.history.service.activity.start.StartActivity;
import com.calnotro.notification.history.service.util.GesturePasswordStore;
import com.calnotro.notification.history.service.widget.PatternTouch;
import com.calnotro.notification.history.service.widget.SudokuPatternView;
import com.calnotro.notificationservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SudokuSelfUnlockActivityTest {
    private SudokuSelfUnlockActivity activity;
    private SudokuPatternView view;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Saved through the application context before each test, so drag(0, 1, 2, 5) is always
        // the right pattern.
        new GesturePasswordStore(app).savePattern(GesturePasswordStore.parsePattern("0125"));
    }

    private void open(String lockFrom) {
        // lock_from picks the destination after a success; lock_package_name names the package
        // being unlocked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SudokuSelfUnlockActivity.class)
                .putExtra("lock_package_name", "com.calnotro.notificationservice")
                .putExtra("lock_from", lockFrom);
        activity = Robolectric.buildActivity(SudokuSelfUnlockActivity.class, intent).setup().get();
        // Runs work posted during setup, such as a delayed fingerprint start, before the test
        // touches the view.
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.findViewById(R.id.unlock_lock_view);
    }

    private String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Pops the oldest recorded start, so calling it twice reads two different starts; null
        // means nothing was opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rightPatternOpensMainScreen() {
        open("lock_from_lock_main_activity");
        PatternTouch.drag(view, 0, 1, 2, 5);
        // Matching the saved pattern with lock_from of the main flow opens StartActivity and
        // finishes the unlock screen.
        assertEquals(StartActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPatternsClearUntilTheFifthCountedOne() {
        open("lock_from_lock_main_activity");
        // Four wrong four-cell drags, each given a second so the view resets before the next.
        for (int i = 0; i < 4; i++) {
            PatternTouch.drag(view, 0, 3, 6, 7);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Under four cells shows Wrong but is not counted, so it is still cleared.
        PatternTouch.drag(view, 0, 3, 6);
        assertEquals(SudokuPatternView.DisplayMode.Wrong, PatternTouch.displayMode(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the delay the view is cleared, which reports as Correct.
        assertEquals(SudokuPatternView.DisplayMode.Correct, PatternTouch.displayMode(view));

        // The fifth counted wrong drag stays Wrong even after the same one-second wait, while
        // nothing opens and the screen stays open.
        PatternTouch.drag(view, 0, 3, 6, 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SudokuPatternView.DisplayMode.Wrong, PatternTouch.displayMode(view));
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownLockFromStaysOpen() {
        // An unrecognised lock_from routes nowhere, so even the right pattern starts nothing and
        // leaves the screen open.
        open("somewhere_else");
        PatternTouch.drag(view, 0, 1, 2, 5);
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forgotButtonShowsItsWholeLabelAndOpensForgetPassword() {
        open("lock_from_lock_main_activity");
        View forgot = activity.findViewById(R.id.btn_forget_pwd);
        // The label is the second child of the button's parent; one line means it is not wrapped
        // or cut.
        assertEquals(1, ((TextView) ((ViewGroup) forgot.getParent()).getChildAt(1)).getLineCount());
        forgot.performClick();
        assertEquals(ForgetPwdActivity.class.getName(), nextStarted());
    }

    @Test
    public void backFromPasswordScreensLeadsToMainScreenAfterTheRightPattern() {
        for (Class<? extends Activity> type : List.of(PasswordActivity.class, ForgetPwdActivity.class)) {
            Activity from = Robolectric.buildActivity(type).setup().get();
            // Each password screen has its own back button id.
            from.findViewById(type == PasswordActivity.class ? R.id.pwd_btn_back : R.id.forget_pwd_btn_back).performClick();
            activity = Robolectric.buildActivity(SudokuSelfUnlockActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            PatternTouch.drag(activity.findViewById(R.id.unlock_lock_view), 0, 1, 2, 5);
            assertEquals(StartActivity.class.getName(), nextStarted());
        }
    }

    /**
     * Grants the permission, reports hardware present and sets the enrolled count; the activity
     * asks the same system service, so this shadow controls what it sees.
     */
    private static ShadowFingerprintManager fingerprint(int enrolled) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprint = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(enrolled);
        return fingerprint;
    }

    @Test
    public void fingerprintSuccessDoesWhatTheRightPatternDoes() {
        ShadowFingerprintManager fingerprint = fingerprint(1);
        // Each pair is a lock_from value and the activity a success must open for it.
        String[][] routes = {{"lock_from_lock_main_activity", StartActivity.class.getName()},
                {"lock_from_setting", SettingLockActivity.class.getName()}};
        for (String[] route : routes) {
            open(route[0]);
            // Five seconds lets the activity begin authenticating, which must have happened before
            // a success can be delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            fingerprint.authenticationSucceeds();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(route[1], nextStarted());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void pauseStopsTheFingerprintAndMissingEnrolmentOpensSettingsOnce() {
        ShadowFingerprintManager fingerprint = fingerprint(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SudokuSelfUnlockActivity.class)
                .putExtra("lock_from", "lock_from_lock_main_activity");
        ActivityController<SudokuSelfUnlockActivity> controller =
                Robolectric.buildActivity(SudokuSelfUnlockActivity.class, intent).setup().pause();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The shadow throws IllegalStateException when no authentication is pending, so this
        // proves the paused screen is not listening.
        assertThrows(IllegalStateException.class, fingerprint::authenticationSucceeds);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause();
        // After resuming and pausing again the pending authentication is gone, so pause cancels
        // it.
        assertThrows(IllegalStateException.class, fingerprint::authenticationSucceeds);

        // Zero enrolled fingerprints with hardware present makes the next resume open system
        // settings.
        fingerprint.setDefaultFingerprints(0);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A second resume opens nothing, so settings is opened only once for this activity
        // instance.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
