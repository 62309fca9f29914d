/*
 * Screen where the user draws a new unlock pattern; the decisions are made by LockPresenter. Each
 * finished drawing travels from SudokuPatternView through PatternPresenter to
 * LockPresenter.handlePattern, together with the kept chosenPattern and the current uiStage. The
 * presenter then calls back through the LockView methods here to change the stage, keep or drop
 * chosenPattern, show tips or messages, mark a drawing wrong, or save. savePatternAndFinish writes
 * chosenPattern through GesturePasswordStore, returns RESULT_OK and closes the screen. The stage
 * and the chosen pattern survive activity recreation through onSaveInstanceState and initData.
 */
package com.calnotro.notification.history.service.activity.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotro.notification.history.service.activity.BaseActivity;
import com.calnotro.notification.history.service.entity.LockUiStage;
import com.calnotro.notification.history.service.mvp.lock.LockView;
import com.calnotro.notification.history.service.mvp.lock.presenter.LockPresenter;
import com.calnotro.notification.history.service.util.GesturePasswordStore;
import com.calnotro.notification.history.service.util.ScreenUtils;
import com.calnotro.notification.history.service.util.ToastUtils;
import com.calnotro.notification.history.service.widget.PatternPresenter;
import com.calnotro.notification.history.service.widget.SudokuPatternView;
import com.calnotro.notificationservice.R;

import java.util.List;

public class SudokuLockActivity extends BaseActivity implements View.OnClickListener, LockView {
    /**
     * Current step of the flow. Only setUiStage changes it, and its ordinal is what gets saved
     * across recreation.
     */
    private LockUiStage uiStage = LockUiStage.Introduction;
    /**
     * Pattern kept from an earlier drawing and handed to the presenter with every new one. null
     * means nothing is kept yet.
     */
    protected List<SudokuPatternView.Cell> chosenPattern = null;
    private SudokuPatternView patternView;
    private LockPresenter lockPresenter;
    private TextView tipText;
    private PatternPresenter patternListener;
    private GesturePasswordStore lockStorage;
    private RelativeLayout topLayout;

    /**
     * Clears the drawing. showWrongPattern schedules it one second after marking a pattern wrong.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };


    /**
     * Needs patternView to be set already, because PatternPresenter and the tactile setting attach
     * to it. That is why initData calls this only after findViewById. lockStorage is also created
     * here for savePatternAndFinish.
     */
    private void setupPatternListener() {
        lockStorage = new GesturePasswordStore(this);

        patternListener = new PatternPresenter(patternView);

        patternListener.setListener(new PatternPresenter.PatternCompleteListener() {
            @Override
            public void onPatternComplete(List<SudokuPatternView.Cell> currentPattern) {
                lockPresenter.handlePattern(currentPattern, chosenPattern, uiStage);
            }
        });

        patternView.setOnPatternListener(patternListener);

        patternView.setTactileFeedbackEnabled(true);
    }

    @Override
    public void showTip(int resId) {
        tipText.setText(resId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tipText = findViewById(R.id.lock_tip);
        patternView = findViewById(R.id.lock_pattern_view);
        topLayout = findViewById(R.id.top_layout);
        topLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        // Built before setupPatternListener, so lockPresenter exists by the time any finished
        // drawing reaches handlePattern.
        lockPresenter = new LockPresenter(this, this);

        setupPatternListener();

        // A fresh start begins at Introduction. A restored start reloads the saved pattern, if
        // any, and the saved stage.
        if (savedInstanceState == null) {
            lockPresenter.updateStage(LockUiStage.Introduction);
        } else {
            String savePattern = savedInstanceState.getString("chosenPattern");
            if (savePattern != null) {
                chosenPattern = GesturePasswordStore.parsePattern(savePattern);
            }

            // getInt returns 0 when the key is absent, which picks the first LockUiStage constant.
            // values()[ordinal] undoes the ordinal stored in onSaveInstanceState, so changing the
            // order of the enum constants changes which stage a saved number means.
            int intStage = savedInstanceState.getInt("uiStage");
            LockUiStage stage = LockUiStage.values()[intStage];
            lockPresenter.updateStage(stage);
        }
    }

    /** Keeps the chosen pattern and the stage that initData restores. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("uiStage", uiStage.ordinal());
        if (chosenPattern != null) {
            outState.putString("chosenPattern", GesturePasswordStore.patternToString(chosenPattern));
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sudoku_lock;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void setUiStage(LockUiStage stage) {
        uiStage = stage;
    }

    @Override
    public void restartPattern() {
        clearPattern();
    }

    @Override
    public void onAttemptFailed() {
    }

    @Override
    public void clearPattern() {
        patternView.clearPattern();
    }

    @Override
    public void showWrongPattern() {
        patternView.setDisplayMode(SudokuPatternView.DisplayMode.Wrong);

        // Removing the pending reset first keeps only one queued. After several quick wrong
        // patterns, the clear happens 1000 ms after the latest one.
        patternView.removeCallbacks(resetRunnable);
        patternView.postDelayed(resetRunnable, 1000);
    }

    @Override
    public void resetChosenPattern() {
        // Drops the kept pattern and also clears what is drawn on screen.
        chosenPattern = null;
        clearPattern();
    }

    @Override
    public void onStageChanged() {
    }

    @Override
    public void savePatternAndFinish() {
        // chosenPattern is passed as it is, so the store receives null if the presenter never set
        // a pattern.
        lockStorage.savePattern(chosenPattern);

        clearPattern();
        setResult(Activity.RESULT_OK);

        finish();
    }

    @Override
    public void setPatternViewState(boolean isShowMenu, SudokuPatternView.DisplayMode displayMode) {
        // isShowMenu only switches touch input on or off. The display mode is applied in both
        // cases.
        if (isShowMenu) {
            patternView.enableInput();
        } else {
            patternView.disableInput();
        }
        patternView.setDisplayMode(displayMode);
    }

    @Override
    public void showMessage(String msg, boolean isShowToast) {
        // Shows a toast when asked; otherwise the message replaces the tip text above the pattern.
        if (isShowToast) {
            ToastUtils.showToast(msg);
        } else {
            tipText.setText(msg);
        }
    }

    @Override
    public void setChosenPattern(List<SudokuPatternView.Cell> currentPattern) {
        chosenPattern = currentPattern;
    }
}
