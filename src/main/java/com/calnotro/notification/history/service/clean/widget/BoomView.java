/*
 * A TextView that forwards every click to a one-method listener and can play a 400 ms animation
 * that doubles its size on both axes while fading out.
 */
package com.calnotro.notification.history.service.clean.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The clean button of the junk screen: reports clicks and bursts (grows and fades) when cleaning
 * starts.
 */
public class BoomView extends TextView {

    public interface OnViewClickListener {
        void onViewClick();
    }

    public BoomView(Context context) {
        super(context);
    }

    public BoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewClickListener(final OnViewClickListener listener) {
        // The listener must be non-null; it is called on each click.
        setOnClickListener(view -> listener.onViewClick());
    }

    public void startBoom() {
        // The view ends at scale 2 and alpha 0, and nothing here restores it.
        animate().scaleX(2F).scaleY(2F).alpha(0F).setDuration(400).start();
    }
}
