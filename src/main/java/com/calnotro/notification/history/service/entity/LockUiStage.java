/*
 * Maps each step of setting a gesture pattern to the string resource that is shown as its tip.
 */
package com.calnotro.notification.history.service.entity;

import com.calnotro.notificationservice.R;

/**
 * Stages of choosing a new gesture pattern, each with its tip and whether drawing is allowed.
 */
public enum LockUiStage {
    Introduction(R.string.lock_tip_introduction, true),
    ChoiceTooShort(R.string.lock_tip_too_short, true),
    NeedToConfirm(R.string.lock_tip_need_to_confirm, true),
    ConfirmWrong(R.string.lock_tip_confirm_wrong, true),
    /**
     * This is the only stage that turns off pattern drawing, so the screen stops taking input once
     * both drawings match.
     */
    ChoiceConfirmed(R.string.lock_tip_confirmed, false);

    public final int tipRes;
    public final boolean patternEnabled;

    LockUiStage(int tipRes, boolean patternEnabled) {
        this.tipRes = tipRes;
        this.patternEnabled = patternEnabled;
    }
}
