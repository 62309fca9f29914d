/*
 * Lets the user set the recovery data used when the lock password is forgotten: a security
 * question with its answer, and an email. initData binds the views and fills each field from
 * SettingsStore when a value is kept. It also recolours the email button once its text changes.
 * onClick writes the fields back under the same keys that ForgetPwdActivity compares against. The
 * back button opens PasswordActivity without finishing this screen.
 */
package com.calnotro.notification.history.service.activity.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotro.notification.history.service.activity.BaseActivity;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notification.history.service.util.ToastUtils;
import com.calnotro.notificationservice.R;

public class EncryptedSetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initViews() {}

    Button btnBack;
    TextView btnIssueVerify,btnEmailVerify;
    EditText etSecurityIssue,etSecurityAnswer,etEncryptedEmail;

    @Override
    protected void initData(Bundle savedInstanceState) {
        btnBack = findViewById(R.id.encrypted_set_btn_back);
        btnIssueVerify = findViewById(R.id.btn_issue_verification);
        btnEmailVerify = findViewById(R.id.btn_encrypted_email_verification);
        btnBack.setOnClickListener(this);
        btnIssueVerify.setOnClickListener(this);
        btnEmailVerify.setOnClickListener(this);
        etSecurityIssue = findViewById(R.id.security_issue);
        etSecurityAnswer = findViewById(R.id.security_answer);
        etEncryptedEmail = findViewById(R.id.encrypted_email);

        // The isEmpty checks below leave a field untouched when no non-empty value is stored, so
        // whatever text the layout gives it stays visible.
        String securityIssueStored = SettingsStore.getInstance().getStringOrEmpty("pwd_forget_security_issue");
        String securityAnswerStored = SettingsStore.getInstance().getStringOrEmpty("pwd_forget_security_answer");
        String securityEmailStored = SettingsStore.getInstance().getStringOrEmpty("pwd_forget_security_email");

        if (!TextUtils.isEmpty(securityIssueStored)) {
            etSecurityIssue.setText(securityIssueStored);
        }

        if (!TextUtils.isEmpty(securityAnswerStored)) {
            etSecurityAnswer.setText(securityAnswerStored);
        }

        if (!TextUtils.isEmpty(securityEmailStored)) {
            etEncryptedEmail.setText(securityEmailStored);
        }

        // Registered after the prefill above, so filling in the stored email does not fire it.
        // Each later edit recolours the email verify button, and nothing here sets that colour
        // back.
        etEncryptedEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnEmailVerify.setBackgroundResource(R.color.bg_save_btn_input);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("After", "Editable" + s);
            }
        });
    }
    /**
     * Saves the flag that ForgetPwdActivity.onResume reads under pwd_forget_finger to show or hide
     * fingerprint recovery. Until a value is saved, that screen treats the key as true.
     */
    public void setFingerprintEnabled(Boolean enable){
        if(enable)
            SettingsStore.getInstance().putBoolean("pwd_forget_finger",true);
        else
            SettingsStore.getInstance().putBoolean("pwd_forget_finger",false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Starts PasswordActivity as a new screen without finishing this one.
            case R.id.encrypted_set_btn_back:
                startActivity(new Intent(this, PasswordActivity.class));
                break;
            case R.id.btn_issue_verification:
                // Saves the question and answer exactly as typed, even when empty, then shows a
                // success toast. No check is made against earlier values, which are simply
                // overwritten.
                String securityIssueNew = etSecurityIssue.getText().toString();
                String securityAnswerNew = etSecurityAnswer.getText().toString();
                SettingsStore.getInstance().putString("pwd_forget_security_issue",securityIssueNew);
                SettingsStore.getInstance().putString("pwd_forget_security_answer",securityAnswerNew);
                ToastUtils.showToast(getString(R.string.verification_success));
                break;
            case R.id.btn_encrypted_email_verification:
                // Same as the question case: the typed email replaces the stored one unchecked,
                // and the toast follows.
                String securityEmailNew = etEncryptedEmail.getText().toString();
                SettingsStore.getInstance().putString("pwd_forget_security_email",securityEmailNew);
                ToastUtils.showToast(getString(R.string.verification_success));
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_encryted_set;
    }

    @Override
    protected void initListeners() {

    }
}
