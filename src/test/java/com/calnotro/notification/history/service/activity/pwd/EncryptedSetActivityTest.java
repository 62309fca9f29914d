/*
 * Follows the path from the password screen to the security settings screen and checks that what
 * is typed there is saved. The question and answer are saved by one button and the email by
 * another, each under its own SettingsStore key. A new instance of the settings screen then shows
 * the stored answer again, so it reads the store when it opens.
 */
package com.calnotro.notification.history.service.activity.pwd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notificationservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EncryptedSetActivityTest {

    @Test
    public void passwordScreenOpensSettingsThatStoreQuestionAnswerAndEmail() {
        Activity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // The encrypted_set row opens EncryptedSetActivity; its intent is reused below so the
        // screen opens as it would from there.
        password.findViewById(R.id.encrypted_set).performClick();
        Intent next = shadowOf(password).getNextStartedActivity();
        assertEquals(EncryptedSetActivity.class.getName(), next.getComponent().getClassName());

        EncryptedSetActivity activity = Robolectric.buildActivity(EncryptedSetActivity.class, next).setup().get();
        // Runs posted setup work before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.security_issue)).setText("Pet?");
        ((EditText) activity.findViewById(R.id.security_answer)).setText("Rex");
        // Saves only the question and answer; the email needs its own button below.
        activity.findViewById(R.id.btn_issue_verification).performClick();
        ((EditText) activity.findViewById(R.id.encrypted_email)).setText("me@example.com");
        activity.findViewById(R.id.btn_encrypted_email_verification).performClick();

        SettingsStore store = SettingsStore.getInstance();
        assertEquals("Pet?", store.getStringOrEmpty("pwd_forget_security_issue"));
        assertEquals("Rex", store.getStringOrEmpty("pwd_forget_security_answer"));
        assertEquals("me@example.com", store.getStringOrEmpty("pwd_forget_security_email"));
        // The last toast comes from the email button, which reports success.
        assertEquals(activity.getString(R.string.verification_success), ShadowToast.getTextOfLatestToast());

        // Built without any intent, so the answer it shows can only come from the store.
        EncryptedSetActivity reopened = Robolectric.buildActivity(EncryptedSetActivity.class).setup().get();
        assertEquals("Rex", ((EditText) reopened.findViewById(R.id.security_answer)).getText().toString());
    }
}
