/*
 * Settings screen for the app lock: the on/off switch, when to lock again, opening
 * SudokuLockActivity to change the password, and several toggles, all kept in SettingsStore.
 * initViews reads views that initData finds, so it relies on initData running first. It registers
 * a receiver for on_item_click_action, builds the LockTimeDialog and fills the controls from
 * stored values, while initListeners wires the clicks. A choice in the dialog arrives as that
 * broadcast, and ItemClickReceiver turns it into the lock delay settings. The receiver is
 * unregistered in onDestroy.
 */
package com.calnotro.notification.history.service.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotro.notification.history.service.activity.lock.SudokuLockActivity;
import com.calnotro.notification.history.service.activity.start.StartActivity;
import com.calnotro.notification.history.service.activity.BaseActivity;
import com.calnotro.notification.history.service.entity.UsageRecord;
import com.calnotro.notification.history.service.memory.service.LockService;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notification.history.service.util.ToastUtils;
import com.calnotro.notification.history.service.widget.LockTimeDialog;
import com.calnotro.notificationservice.R;

public class SettingLockActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

    private TextView tvLockTime;
    private TextView tvChangePwd;
    private CheckBox cbAppLock;
    private LinearLayout layoutLockWhen;
    private ImageView btnBack;
    private TextView tvShowPath;
    private TextView tvLockTip;
    private TextView tvLockScreenSwitch;
    private TextView tvLockPicSwitch;
    private LinearLayout layoutLockTakePic;
    private LinearLayout layoutLockScreen;
    private LockTimeDialog lockTimeDialog;
    /**
     * Created and registered in initViews, unregistered in onDestroy.
     */
    private ItemClickReceiver receiver;

    @Override
    protected void initViews() {
        receiver = new ItemClickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("on_item_click_action");
        // Android 13 added an export flag to receiver registration; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver,intentFilter);
        }
        lockTimeDialog = new LockTimeDialog(this,"");
        lockTimeDialog.setOnDismissListener(this);
        // setChecked fires the checked listener only if one is already attached and the state
        // actually changes. In that case the listener writes the same value back and starts or
        // stops LockService.
        boolean state = SettingsStore.getInstance().getBoolean("app_lock_state");
        cbAppLock.setChecked(state);
        Boolean stateAutoScreen = SettingsStore.getInstance().getBooleanWithDefault("lock_auto_screen",false);
        if (stateAutoScreen)
            tvLockScreenSwitch.setText(R.string.on_text);
        else
            tvLockScreenSwitch.setText(R.string.off_text);
        Boolean stateAutoTakePic = SettingsStore.getInstance().getBooleanWithDefault("AutoRecordPic",false);
        if (stateAutoTakePic)
            tvLockPicSwitch.setText(R.string.on_text);
        else
            tvLockPicSwitch.setText(R.string.off_text);
        // Shows the stored delay label, or "immediately" when none has been chosen.
        tvLockTime.setText(SettingsStore.getInstance().getString("lock_apart_title","immediately"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvChangePwd = findViewById(R.id.btn_change_pwd);
        tvLockTime = findViewById(R.id.lock_time);
        cbAppLock = findViewById(R.id.switch_compat);
        layoutLockWhen = findViewById(R.id.lock_when);
        layoutLockScreen = findViewById(R.id.lock_screen);
        layoutLockTakePic = findViewById(R.id.lock_take_pic);
        tvShowPath = findViewById(R.id.is_show_path);
        tvLockTip = findViewById(R.id.lock_tip);
        tvLockScreenSwitch = findViewById(R.id.lock_screen_switch);
        tvLockPicSwitch =findViewById(R.id.lock_take_pic_switch);
        btnBack = findViewById(R.id.btn_back);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 matches the change-password launch in onClick, and only an OK result
        // shows the toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {

            ToastUtils.showToast("2131689637");

        }
    }

    @Override
    protected void initListeners() {
        tvChangePwd.setOnClickListener(this);
        layoutLockWhen.setOnClickListener(this);
        layoutLockScreen.setOnClickListener(this);
        tvShowPath.setOnClickListener(this);
        tvLockScreenSwitch.setOnClickListener(this);
        layoutLockTakePic.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        cbAppLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change writes app_lock_state and then updates the tip text. LockService is
                // started when checked and stopped when unchecked.
                SettingsStore.getInstance().putBoolean("app_lock_state", isChecked);
                Intent intent = new Intent(SettingLockActivity.this, LockService.class);
                if (isChecked) {
                    tvLockTip.setText(R.string.open_app_require_open);
                    startService(intent);
                } else {
                    tvLockTip.setText(R.string.close_no_require_open);
                    stopService(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // showAd runs on every click, before the click itself is handled.
        showAd();
        switch (v.getId()){
            case R.id.btn_change_pwd:
                Intent intent = new Intent(SettingLockActivity.this, SudokuLockActivity.class);
                startActivityForResult(intent, 3);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lock_when:
                // Preselects the stored label in the dialog, passing an empty string when none is
                // kept; the choice comes back through ItemClickReceiver.
                String title = SettingsStore.getInstance().getString("lock_apart_title","");
                lockTimeDialog.setSelectedTime(title);
                lockTimeDialog.show();
                break;
            case R.id.lock_screen:
                // Flips lock_auto_screen from its stored value, false when unset, and sets the
                // label to match. lock_take_pic below works the same way on AutoRecordPic.
                Boolean stateAutoScreen = SettingsStore.getInstance().getBooleanWithDefault("lock_auto_screen",false);
                if(stateAutoScreen) {
                    SettingsStore.getInstance().putBoolean("lock_auto_screen",false);
                    tvLockScreenSwitch.setText(R.string.off_text);
                }
                else {
                    SettingsStore.getInstance().putBoolean("lock_auto_screen",true);
                    tvLockScreenSwitch.setText(R.string.on_text);
                }
                break;
            case R.id.is_show_path:
                String msgStr;
                // Toggles lock_is_hide_line, false when unset. The toast text is chosen by the
                // state before the flip.
                Boolean stateShowPath = SettingsStore.getInstance().getBooleanWithDefault("lock_is_hide_line",false);
                if(stateShowPath) {
                    msgStr="2131689640";
                    SettingsStore.getInstance().putBoolean("lock_is_hide_line",false);
                }
                else {
                    msgStr= "2131689641";
                    SettingsStore.getInstance().putBoolean("lock_is_hide_line",true);
                }
                ToastUtils.showToast(msgStr);
                break;
            case R.id.btn_back:
                Log.i("onClick   ","btn_back================");
                // Opens StartActivity without finishing this screen.
                startActivity(new Intent(SettingLockActivity.this, StartActivity.class));
                break;
            case R.id.lock_take_pic:
                Boolean stateAutoTakePic = SettingsStore.getInstance().getBooleanWithDefault("AutoRecordPic",false);
                if(stateAutoTakePic) {
                    SettingsStore.getInstance().putBoolean("AutoRecordPic",false);
                    tvLockPicSwitch.setText(R.string.off_text);

                }
                else {
                    SettingsStore.getInstance().putBoolean("AutoRecordPic",true);
                    tvLockPicSwitch.setText(R.string.on_text);
                }

                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    /**
     * Handles a delay choice sent from LockTimeDialog. isLast defaults to true when the extra is
     * absent; that branch stores a delay of 0 and lock_auto_screen_time false. Any other choice
     * stores its getDelayMillis and sets lock_auto_screen_time true. In both branches the label is
     * shown and saved, and the dialog is then closed.
     */
    private class ItemClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("on_item_click_action")) {
                // info is used without a null check, so the sender must include the info extra.
                UsageRecord info = intent.getParcelableExtra("info");
                boolean isLast = intent.getBooleanExtra("isLast", true);
                if(isLast) {
                    tvLockTime.setText(info.getLabel());
                    SettingsStore.getInstance().putString("lock_apart_title",info.getLabel());
                    SettingsStore.getInstance().putLong("lock_apart_milliseconds",0);
                    SettingsStore.getInstance().putBoolean("lock_auto_screen_time",false);
                }
                else {
                    tvLockTime.setText(info.getLabel());
                    SettingsStore.getInstance().putString("lock_apart_title",info.getLabel());
                    SettingsStore.getInstance().putLong("lock_apart_milliseconds",info.getDelayMillis());
                    SettingsStore.getInstance().putBoolean("lock_auto_screen_time",true);
                }
                lockTimeDialog.dismiss();
            }
        }
    }
}
