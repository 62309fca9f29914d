/*
 * Test helpers for the pattern views: drag sends one touch gesture through the listed cells, and
 * displayMode reads a SudokuPatternView's private mode field by reflection.
 */
package com.calnotro.notification.history.service.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;

/** Test helper: drags a finger over the given cells (index = row * 3 + column) of a laid-out pattern view. */
public final class PatternTouch {
    public static void drag(View view, int... cells) {
        long t = SystemClock.uptimeMillis();
        // Each cell is a third of the view's size, so the view must already be laid out; at width
        // 0 every point lands at x 0.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Cell centre: for cell 5 on a 300×300 view, column 2 gives x = 2*100 + 50 = 250 and
            // row 1 gives y = 150.
            x = (cells[i] % 3) * w + w / 2;
            y = (cells[i] / 3) * h + h / 2;
            // Only the first cell starts the gesture; with no cells the loop is skipped and a lone
            // ACTION_UP is sent at 0,0.
            send(view, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        send(view, t, MotionEvent.ACTION_UP, x, y);
    }

    /** The view's display mode: it has no getter, and on screen the mode is only a paint colour. */
    public static SudokuPatternView.DisplayMode displayMode(SudokuPatternView view) {
        return ReflectionHelpers.getField(view, "displayMode");
    }

    private static void send(View view, long t, int action, float x, float y) {
        // Every event shares one down time, tying them into one gesture; each event is recycled
        // after dispatch, since obtain draws it from a shared pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
