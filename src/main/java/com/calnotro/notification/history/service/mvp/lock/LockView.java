/*
 * Callbacks that LockPresenter drives. Each stage change calls setUiStage, showTip,
 * setPatternViewState, one stage action such as restartPattern or savePatternAndFinish, and then
 * onStageChanged, in that order. A failed attempt calls onAttemptFailed first, and an accepted
 * first drawing reaches setChosenPattern.
 */
package com.calnotro.notification.history.service.mvp.lock;

import com.calnotro.notification.history.service.entity.LockUiStage;
import com.calnotro.notification.history.service.widget.SudokuPatternView;

import java.util.List;

/**
 * The pattern-creation screen as LockPresenter drives it.
 */
public interface LockView {
    void showTip(int resId);

    void setUiStage(LockUiStage stage);

    void restartPattern();

    void onAttemptFailed();

    void clearPattern();

    void showWrongPattern();

    void resetChosenPattern();

    void onStageChanged();

    void savePatternAndFinish();

    void setPatternViewState(boolean isShowMenu, SudokuPatternView.DisplayMode displayMode);

    void showMessage(String msg, boolean isShowToast);

    void setChosenPattern(List<SudokuPatternView.Cell> currentPattern);
}
