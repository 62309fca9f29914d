/*
 * Runs the two-step pattern choice as a stage machine: handlePattern judges each finished drawing
 * against the current stage and picks the next one, and updateStage pushes that stage to the
 * LockView. The view owns both the stage and the chosen pattern and passes them back on each call,
 * so the presenter keeps no state besides the view. Trace: 3 cells in Introduction give
 * ChoiceTooShort, 5 cells give NeedToConfirm, and the same 5 again give ChoiceConfirmed and
 * savePatternAndFinish.
 */
package com.calnotro.notification.history.service.mvp.lock.presenter;

import android.content.Context;

import com.calnotro.notification.history.service.entity.LockUiStage;
import com.calnotro.notification.history.service.mvp.lock.LockView;
import com.calnotro.notification.history.service.widget.SudokuPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stage rules of choosing a pattern: draw one of at least 4 cells, draw it again to confirm,
 * then it is saved.
 */
public class LockPresenter {
    public static final int MIN_CELLS = 4;
    private final LockView view;

    public LockPresenter(Context context, LockView view) {
        this.view = view;
    }

    public void handlePattern(List<SudokuPatternView.Cell> pattern, List<SudokuPatternView.Cell> chosenPattern,
                              LockUiStage stage) {
        if (stage == LockUiStage.NeedToConfirm || stage == LockUiStage.ConfirmWrong) {
            // Cells are shared instances, so List.equals matches the same cells in the same order;
            // a null chosen pattern counts as wrong.
            if (chosenPattern != null && chosenPattern.equals(pattern)) {
                updateStage(LockUiStage.ChoiceConfirmed);
            } else {
                view.onAttemptFailed();
                updateStage(LockUiStage.ConfirmWrong);
            }
        } else if (stage == LockUiStage.Introduction || stage == LockUiStage.ChoiceTooShort) {
            if (pattern.size() < MIN_CELLS) {
                view.onAttemptFailed();
                updateStage(LockUiStage.ChoiceTooShort);
            } else {
                // Copied so that later changes to the passed list don't reach the chosen pattern.
                view.setChosenPattern(new ArrayList<>(pattern));
                updateStage(LockUiStage.NeedToConfirm);
            }
        }
    }

    public void updateStage(LockUiStage stage) {
        view.setUiStage(stage);
        view.showTip(stage.tipRes);
        // The look is always reset to Correct here; the failing stages switch it afterwards
        // through showWrongPattern.
        view.setPatternViewState(stage.patternEnabled, SudokuPatternView.DisplayMode.Correct);
        switch (stage) {
            case Introduction:
                view.resetChosenPattern();
                break;
            case ChoiceTooShort:
            case ConfirmWrong:
                view.showWrongPattern();
                break;
            case NeedToConfirm:
                view.restartPattern();
                break;
            case ChoiceConfirmed:
                view.savePatternAndFinish();
                break;
        }
        view.onStageChanged();
    }
}
