/*
 * Password settings menu with two targets. Back returns to SudokuSelfUnlockActivity with the same
 * package and source extras that ForgetPwdActivity sends. The recovery row opens
 * EncryptedSetActivity. Views and click listeners are set up in initData, while initViews and
 * initListeners do nothing.
 */
package com.calnotro.notification.history.service.activity.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnotro.notification.history.service.activity.lock.SudokuSelfUnlockActivity;
import com.calnotro.notification.history.service.activity.BaseActivity;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notificationservice.R;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initViews() {}

    Button btnBack;
    LinearLayout layoutEncryptedSet;

    @Override
    protected void initData(Bundle savedInstanceState) {
        btnBack = findViewById(R.id.pwd_btn_back);
        layoutEncryptedSet = findViewById(R.id.encrypted_set);
        btnBack.setOnClickListener(this);
        layoutEncryptedSet.setOnClickListener(this);
    }
    /**
     * Writes login_finger; this class only writes that key and never reads it back.
     */
    public void setFingerprintEnabled(Boolean enable){
        if(enable)
            SettingsStore.getInstance().putBoolean("login_finger",true);
        else
            SettingsStore.getInstance().putBoolean("login_finger",false);
    }


    @Override
    public void onClick(View v) {
        // Each known id sets intent and breaks to the single startActivity call below. Unknown ids
        // log and return without starting anything, and neither target finishes this screen.
        Intent intent;
        switch (v.getId()){
            case R.id.pwd_btn_back:
                intent = new Intent(this,SudokuSelfUnlockActivity.class);
                intent.putExtra("lock_package_name", "com.calnotro.notificationservice");
                intent.putExtra("lock_from", "lock_from_lock_main_activity");
                break;
            case R.id.encrypted_set:
                intent = new Intent(this,EncryptedSetActivity.class);
                break;
            default:
                Log.i("","error");
                return;
        }
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    protected void initListeners() {

    }
}
