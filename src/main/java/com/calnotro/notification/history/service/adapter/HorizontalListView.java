/*
 * Lays out every adapter item in one horizontal row. Each adapter change discards all children and
 * builds one fresh view per item, with no recycling. Each child is measured at its fixed layout
 * width, or unconstrained, and children are placed left to right, shifted by a scroll offset. A
 * GestureDetector turns drags into an offset clamped to the overflow width, which then triggers a
 * new layout; taps are hit-tested against child bounds. setAdapter swaps the data observer and
 * resets the offset.
 */
package com.calnotro.notification.history.service.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of all the adapter's views laid out side by side; dragging scrolls it sideways and a tap
 * reports the item under the finger to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * The number of pixels the row is shifted left. 0 shows the first item, and the largest value
     * is contentWidth() minus getWidth().
     */
    private int offset;
    private final GestureDetector gestureDetector;

    /**
     * Both notifications rebuild every child from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so this view keeps
                // getting the rest of the gesture and onScroll and onSingleTapUp can fire.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // If the content is 5 × 216 = 1080 wide and the view is 720 wide, max is 360.
                // Content narrower than the view gives 0, so the row cannot scroll.
                int max = Math.max(0, contentWidth() - getWidth());
                // distanceX is positive when the finger moves left, so the offset grows and the
                // content slides left. With offset 350 and a distance of 20, the result clamps to
                // 360.
                offset = Math.max(0, Math.min(max, offset + (int) distanceX));
                // A mostly sideways drag stops the parent from taking over the rest of the
                // gesture.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The offset only takes effect in onLayout, so a new layout pass is needed.
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index i equals the adapter position, because populate adds one child per
                // item in order. Bounds already include the offset, so they match the tap's x.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap in the padding or past the last child is not consumed and falls through to
                // super.onTouchEvent.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregistering first stops the old adapter from rebuilding this view later.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts scrolled to its first item.
        offset = 0;
        populate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void populate() {
        // Removal skips the per-view layout request; the single requestLayout below covers the
        // whole rebuild.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null as convertView makes the adapter build a new view for every item
                // each time.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Views without params are wrapped, which makes onMeasure give them an
                    // unconstrained width.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // Appended at the end (-1) without a layout request per child.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * The sum of measured child widths, without padding. It is 0 until the children have been
     * measured.
     */
    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A non-negative width, such as 216, is used as an exact pixel size. WRAP_CONTENT and
            // MATCH_PARENT are negative, so those children are measured unconstrained.
            int childWidth = child.getLayoutParams().width;
            child.measure(childWidth >= 0 ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The view asks for the whole content width, limited by the parent's spec. Its height is
        // the tallest child plus the vertical padding.
        setMeasuredDimension(resolveSize(contentWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Placement starts at the left padding, pulled left by the scroll offset.
        int x = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
