/*
 * Offers three ways back in when the lock password is forgotten: a fingerprint, the stored
 * security question with its answer, and the stored email. Each one opens SudokuLockActivity when
 * it passes. onResume reads pwd_forget_finger, which counts as true when unset, and when it is on
 * shows the fingerprint area, builds a FingerprintHelper and posts checkFingerprint five seconds
 * later. onPause cancels that post and stops listening. The question and email checks compare
 * typed text with the values EncryptedSetActivity saved, and each field's edits recolour its
 * verify button.
 */
package com.calnotro.notification.history.service.activity.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotro.notification.history.service.activity.lock.SudokuSelfUnlockActivity;
import com.calnotro.notification.history.service.activity.lock.SudokuLockActivity;
import com.calnotro.notification.history.service.activity.BaseActivity;
import com.calnotro.notification.history.service.lock.KeyguardHelper;
import com.calnotro.notification.history.service.lock.SettingsLauncher;
import com.calnotro.notification.history.service.lock.fingerprint.FingerprintHelper;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notification.history.service.util.ToastUtils;
import com.calnotro.notificationservice.R;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{

    Button btnBack,btnFingerprint;
    LinearLayout fingerLayout;
    EditText etSecurityIssue,etSecurityAnswer,etEmail;
    TextView btnIssueVerify,btnEmailVerify;
    /**
     * Rebuilt on every onResume while fingerprint recovery is on, so it stays null until the first
     * such resume; onPause checks for null before stopping it.
     */
    private FingerprintHelper fingerprintHelper;

    /**
     * Bound to the main looper, so both posted tasks run on the UI thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    private Toast toast;
    private Runnable showToastTask=new Runnable(){

        public void run() {
            toast.show();

        }
    };

    /**
     * Posted from onResume with a five second delay and removed in onPause, so pausing before then
     * means the check never runs for that resume.
     */
    private Runnable checkFingerprintTask=new Runnable(){

        public void run() {
            checkFingerprint();
        }
    };
    /** Set once the settings screen was opened for enrolment, so a later check does not open it again. */
    private boolean enrollSettingsOpened;

    /**
     * Reuses one Toast: the first call creates it, and every call sets the text, cancels what is
     * showing and reposts a single show. Repeated calls therefore replace rather than queue: two
     * calls in a row leave one pending show carrying the second text.
     */
    private void showToast(int resid){

        if(toast ==null){

            toast = Toast.makeText(this, resid, Toast.LENGTH_SHORT);

        }

        toast.setText(resid);
        toast.cancel();
        handler.removeCallbacks(showToastTask);
        handler.postDelayed(showToastTask, 0);

    }

    @Override
    protected void initViews() {}

    /**
     * Creates a fresh helper with the shared callback each time; the KeyguardHelper is constructed
     * but not kept.
     */
    private void startFingerprint(){
        fingerprintHelper = new FingerprintHelper(this);
        fingerprintHelper.setCallback(fingerprintListener);
        new KeyguardHelper(this);
    }

    /**
     * Needs fingerprintHelper set by startFingerprint first. Without sensor hardware it toasts
     * that fingerprint is unsupported. With hardware but no enrolled finger it opens system
     * settings at most once per activity instance and returns without listening. Otherwise it
     * starts listening unless it already is.
     */
    private void checkFingerprint() {
        if (fingerprintHelper.isHardwareDetected()) {
            if (!fingerprintHelper.hasEnrolledFingerprints()) {
                if (!enrollSettingsOpened) {
                    enrollSettingsOpened = true;
                    SettingsLauncher.openSystemSettings(this);
                }
                return;
            }
            if (!fingerprintHelper.isListening()) {
                fingerprintHelper.startListening();
            }
        } else {
            showToast(R.string.fingerprint_recognition_not_support);
        }
    }

    /**
     * Every result only swaps the fingerprint button's drawable, except success. Success opens
     * SudokuLockActivity with a fade and finishes this screen, so back does not return here.
     */
    private FingerprintHelper.FingerprintCallback fingerprintListener = new FingerprintHelper.FingerprintCallback() {
        @Override
        public void onAvailabilityChanged(boolean isPermissionOk) {

        }

        @Override
        public void onAuthenticated() {
            btnFingerprint.setBackgroundResource(R.drawable.fingerprint_android_open);

            Intent intent = new Intent(ForgetPwdActivity.this, SudokuLockActivity.class);
            ForgetPwdActivity.this.startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }

        @Override
        public void onAuthenticationFailed(int errMsgId) {
            btnFingerprint.setBackgroundResource(R.drawable.fingerprint_auth_failed);
        }

        @Override
        public void onStateReset(int errMsgId) {
            btnFingerprint.setBackgroundResource(R.drawable.fingerprint_auth_default);
        }
    };

    /**
     * btnFingerprint gets no click listener, so fingerprint recovery starts only from the delayed
     * check posted in onResume.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        btnBack = findViewById(R.id.forget_pwd_btn_back);
        btnFingerprint = findViewById(R.id.btn_fingerprint_auth_default);
        btnIssueVerify = findViewById(R.id.forget_pwd_btn_issue_verification);
        btnEmailVerify = findViewById(R.id.forget_pwd_btn_email_verification);
        fingerLayout = findViewById(R.id.linear_layout_finger);
        btnBack.setOnClickListener(this);
        btnIssueVerify.setOnClickListener(this);
        btnEmailVerify.setOnClickListener(this);
        etSecurityIssue = findViewById(R.id.forget_pwd_security_issue);
        etSecurityAnswer = findViewById(R.id.forget_pwd_security_answer);
        etEmail = findViewById(R.id.forget_pwd_email_verification);
        // The question and answer watchers both recolour the same issue verify button, and the
        // colour is never restored here.
        etSecurityIssue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnIssueVerify.setBackgroundResource(R.color.bg_save_btn_input);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("After", "Editable" + s);
            }
        });
        etSecurityAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnIssueVerify.setBackgroundResource(R.color.bg_save_btn_input);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("After", "Editable" + s);
            }
        });
        etEmail.addTextChangedListener(new TextWatcher() {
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

    @Override
    public void onClick(View v) {
        // Each case either sets intent and breaks to the shared startActivity at the end, or
        // returns early without starting anything.
        Intent intent;
        switch (v.getId()){
            case R.id.forget_pwd_btn_back:
                // Returns to SudokuSelfUnlockActivity with extras naming this app's package and
                // the main lock screen as the source, without finishing this activity.
                intent = new Intent(this,SudokuSelfUnlockActivity.class);
                intent.putExtra("lock_package_name", "com.calnotro.notificationservice");
                intent.putExtra("lock_from", "lock_from_lock_main_activity");
                break;
            case R.id.forget_pwd_btn_issue_verification:
                // Matching is exact and case-sensitive with no trimming: a stored "Blue" does not
                // match a typed "blue" or "Blue ". The question is checked before the answer, so a
                // wrong question is reported alone even when the answer is right.
                String securityIssueInput = etSecurityIssue.getText().toString();
                String securityAnswerInput = etSecurityAnswer.getText().toString();
                String securityIssueStored = SettingsStore.getInstance().getStringOrEmpty("pwd_forget_security_issue");
                String securityAnswerStored = SettingsStore.getInstance().getStringOrEmpty("pwd_forget_security_answer");
                // Nothing stored gives no proof, so an empty question or answer never matches.
                if(securityIssueStored.isEmpty() || !securityIssueInput.equals(securityIssueStored)){
                    ToastUtils.showToast(getString(R.string.security_issue_no));
                    return;
                }
                if(securityAnswerStored.isEmpty() || !securityAnswerInput.equals(securityAnswerStored)){
                    ToastUtils.showToast(getString(R.string.security_answer_no));
                    return;
                }
                intent = new Intent(this,SudokuLockActivity.class);
                break;
            case R.id.forget_pwd_btn_email_verification:
                // Same exact-match rule as the question check, against the email saved by
                // EncryptedSetActivity.
                String emailInput = etEmail.getText().toString();
                String emailStored = SettingsStore.getInstance().getStringOrEmpty("pwd_forget_security_email");
                if(emailStored.isEmpty() || !emailInput.equals(emailStored)){
                    ToastUtils.showToast(getString(R.string.security_email_no));
                    return;
                }
                intent = new Intent(this,SudokuLockActivity.class);
                break;
            default:
                Log.i("","error");
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to true, so fingerprint recovery shows until pwd_forget_finger has been saved
        // as false.
        Boolean isFinger = SettingsStore.getInstance().getBooleanWithDefault("pwd_forget_finger",true);
        if(isFinger){
            fingerLayout.setVisibility(View.VISIBLE);
            // A new helper is built on every resume after the previous one was stopped in onPause.
            startFingerprint();
            handler.postDelayed(checkFingerprintTask,5000);
        }
        else {
            fingerLayout.setVisibility(View.GONE);
        }
    }

    /** The check and the listening stop while paused; onResume starts both again. */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(checkFingerprintTask);
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initListeners() {

    }
}
