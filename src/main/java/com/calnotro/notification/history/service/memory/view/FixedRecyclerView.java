/*
 * Widens RecyclerView's upward scroll check: besides the normal answer, it reports that scrolling
 * up is possible whenever the first attached child's top sits above the view's top edge. Downward
 * checks are passed to RecyclerView unchanged.
 */
package com.calnotro.notification.history.service.memory.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FixedRecyclerView extends RecyclerView {
    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Any direction below 1, so negative values and 0, takes the upward branch.
        if(direction<1) {
            boolean original=super.canScrollVertically(direction);
            // Upward scrolling is also possible while the first child is cut off at the top.
            if (original || (getChildAt(0) != null && getChildAt(0).getTop() < 0)) {
                return true;
            }
            return false;
        }else{
            return super.canScrollVertically(direction);
        }
    }
}
