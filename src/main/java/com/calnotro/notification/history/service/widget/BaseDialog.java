/*
 * Subclasses supply the layout, width factor, view setup and animators. The base class builds the
 * window in onCreate and wraps show and dismiss so the animators run around them, with a null
 * animator meaning none.
 */
package com.calnotro.notification.history.service.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog built from a layout: its width is the screen width times getScaleFactor(), views are set
 * up once when first shown, and optional animators run on show and dismiss.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract AnimatorSet getShowAnimator();

    protected abstract AnimatorSet getDismissAnimator();

    protected abstract float getScaleFactor();

    protected abstract void setupViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Example: a 1080-pixel screen and a factor of 0.8 give a width of 864.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * getScaleFactor());
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupViews();
    }

    @Override
    public void show() {
        // Shown first so that the views the show animator moves are already on screen.
        super.show();
        AnimatorSet animator = getShowAnimator();
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet animator = getDismissAnimator();
        if (animator == null) {
            super.dismiss();
            return;
        }
        // The real dismiss waits for the end of the animation, so the dismiss animation stays
        // visible.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseDialog.super.dismiss();
            }
        });
        animator.start();
    }
}
