/*
 * Tests the forgotten-password screen against a question, answer and email stored before each
 * test. Either the matching question and answer or the matching email opens SudokuLockActivity so
 * a new pattern can be made. Each kind of mismatch shows its own toast and opens nothing. A
 * fingerprint success also leads to pattern creation and finishes the screen.
 */
package com.calnotro.notification.history.service.activity.pwd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;

import com.calnotro.notification.history.service.activity.lock.SudokuLockActivity;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notificationservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    private ForgetPwdActivity activity;

    @Before
    public void setUp() {
        SettingsStore.getInstance().putString("pwd_forget_security_issue", "Pet?");
        SettingsStore.getInstance().putString("pwd_forget_security_answer", "Rex");
        SettingsStore.getInstance().putString("pwd_forget_security_email", "me@example.com");
        // The values are stored first so the activity sees them from the moment it is created.
        activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Pops the oldest recorded start, returning its class name, or null when nothing was
        // started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void storedQuestionAndAnswerOpenPatternCreation() {
        type(R.id.forget_pwd_security_issue, "Pet?");
        type(R.id.forget_pwd_security_answer, "Rex");
        // Question and answer both match the stored values, so pattern creation opens.
        activity.findViewById(R.id.forget_pwd_btn_issue_verification).performClick();
        assertEquals(SudokuLockActivity.class.getName(), nextStarted());
    }

    @Test
    public void wrongAnswerIsRefused() {
        type(R.id.forget_pwd_security_issue, "Pet?");
        // Right question with a wrong answer is refused with the answer message.
        type(R.id.forget_pwd_security_answer, "Max");
        activity.findViewById(R.id.forget_pwd_btn_issue_verification).performClick();
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.security_answer_no), ShadowToast.getTextOfLatestToast());

        // The answer field still holds "Max", so both are wrong here; the question message wins,
        // showing the question is judged first.
        type(R.id.forget_pwd_security_issue, "Car?");
        activity.findViewById(R.id.forget_pwd_btn_issue_verification).performClick();
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.security_issue_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedEmailOpensPatternCreationAndOtherIsRefused() {
        // An email other than the stored one is refused with the email message.
        type(R.id.forget_pwd_email_verification, "you@example.com");
        activity.findViewById(R.id.forget_pwd_btn_email_verification).performClick();
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.security_email_no), ShadowToast.getTextOfLatestToast());

        type(R.id.forget_pwd_email_verification, "me@example.com");
        activity.findViewById(R.id.forget_pwd_btn_email_verification).performClick();
        assertEquals(SudokuLockActivity.class.getName(), nextStarted());
    }

    @Test
    public void emptyAnswersAreRefusedWhenNothingWasStored() {
        for (String key : new String[]{"pwd_forget_security_issue", "pwd_forget_security_answer", "pwd_forget_security_email"}) {
            // Stored values and untouched fields are then both empty, yet the checks still refuse,
            // so two empty values never count as a match.
            SettingsStore.getInstance().putString(key, "");
        }
        activity.findViewById(R.id.forget_pwd_btn_issue_verification).performClick();
        assertEquals(activity.getString(R.string.security_issue_no), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.forget_pwd_btn_email_verification).performClick();
        assertEquals(activity.getString(R.string.security_email_no), ShadowToast.getTextOfLatestToast());
        // Neither refusal may have queued a start.
        assertNull(nextStarted());
    }

    @Test
    public void fingerprintSuccessOpensPatternCreation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprint = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        // Five seconds lets the screen start authenticating; the shadow rejects a success with
        // nothing pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        fingerprint.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SudokuLockActivity.class.getName(), nextStarted());
        // A success both opens pattern creation and closes this screen.
        assertTrue(activity.isFinishing());
    }
}
