/*
 * Custom view for drawing a gesture pattern. Touch points pass through hitCell, which maps a point
 * to a grid cell, and addCellAt, which appends each new cell to the pattern and marks it in the
 * selected grid. onTouchEvent reports to PatternListener in order: onPatternStarted on down,
 * onPatternProgress for each added cell, then onPatternDetected and onPatternFinished on up, or
 * only onPatternFinished on cancel. onDraw paints the path through the chosen dot centres, plus a
 * trailing segment to the finger, and then the dots, colouring both by the DisplayMode.
 */
package com.calnotro.notification.history.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notificationservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; dragging a finger over them draws a gesture pattern that is reported
 * through PatternListener. The drawn path is hidden when "lock_is_hide_line" is set.
 */
public class SudokuPatternView extends View {
    /** Part of a cell's width or height, around its centre, that a finger must touch to select it. */
    private static final float HIT_FACTOR = 0.7f;

    /**
     * Selected cells in the order they were touched.
     */
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Indexed [row][column]; lets addCellAt reject a repeated cell without scanning the list.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every draw and rewound first, so no path is allocated per frame.
     */
    private final Path path = new Path();
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled;
    /**
     * True from down to up; while it is set, onDraw extends the line to the last touch point.
     */
    private boolean patternInProgress;
    /**
     * Read once when the view is built, so a changed setting applies only to views created later.
     */
    private final boolean hideLine;
    private float touchX, touchY;

    public SudokuPatternView(Context context) {
        this(context, null);
    }

    public SudokuPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SettingsStore must be initialised before this view is built.
        hideLine = SettingsStore.getInstance().getBooleanWithDefault("lock_is_hide_line", false);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    private List<Cell> getPattern() {
        // Returns a copy, so listeners may keep it while the view goes on changing its own list.
        return new ArrayList<>(pattern);
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        patternInProgress = false;
        // Also resets the look to Correct, so a wrong pattern's colour never carries over to the
        // next one.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    private float cellWidth() {
        // Content width split into three columns: 300 pixels with no padding gives 100 per cell.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // With 100-pixel cells, column 1 centres at 150.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** The cell whose hit area holds (x, y), or null. */
    private Cell hitCell(float x, float y) {
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        // The padding check is needed because the int cast truncates toward zero, so a point just
        // left of or above the grid would still map to cell 0.
        if (x < getPaddingLeft() || y < getPaddingTop() || column > 2 || row > 2) {
            return null;
        }
        // Example with 100-pixel cells: the hit half-width is 35, so x = 180 hits column 1 (30
        // from 150) but x = 190 does not (40), which leaves gaps between dots.
        if (Math.abs(x - centerX(column)) > cellWidth() * HIT_FACTOR / 2f
                || Math.abs(y - centerY(row)) > cellHeight() * HIT_FACTOR / 2f) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCellAt(float x, float y) {
        Cell cell = hitCell(x, y);
        // A cell joins a pattern only once; points outside every hit area are ignored, and a cell
        // lying between two touched cells is not added on their account.
        if (cell == null || selected[cell.row][cell.column]) {
            return;
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        if (listener != null) {
            listener.onPatternProgress(getPattern());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts over, dropping the last pattern and any Wrong look.
                clearPattern();
                patternInProgress = true;
                if (listener != null) {
                    listener.onPatternStarted();
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves arrive batched; the historical points stop a quick swipe from skipping
                // cells between samples.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                patternInProgress = false;
                // Lifting without touching any dot reports nothing, not even onPatternFinished.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(getPattern());
                    listener.onPatternFinished();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternFinished();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = ContextCompat.getColor(getContext(),
                displayMode == DisplayMode.Wrong ? R.color.lock_pattern_wrong : R.color.lock_pattern_correct);
        // The dot radius is an eighth of the smaller cell side: 100-pixel cells give 12.5, a 6.25
        // stroke and selected dots of 18.75.
        float radius = Math.min(cellWidth(), cellHeight()) / 8f;

        if (!hideLine && !pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    path.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            if (patternInProgress) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(color);
            pathPaint.setStrokeWidth(radius / 2f);
            canvas.drawPath(path, pathPaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // With hideLine set, selected dots look like unselected ones too, so nothing on
                // screen shows the pattern.
                boolean shown = selected[row][column] && !hideLine;
                dotPaint.setColor(shown ? color : ContextCompat.getColor(getContext(), R.color.lock_pattern_dot));
                canvas.drawCircle(centerX(column), centerY(row), shown ? radius * 1.5f : radius, dotPaint);
            }
        }
    }

    /** How the current pattern is shown. */
    public enum DisplayMode {
        Correct, Wrong
    }

    /** One dot of the grid; instances are shared, so equal cells are the same object. */
    public static final class Cell {
        /**
         * Built once for all nine positions; equals isn't overridden, so comparisons such as
         * List.equals in LockPresenter match cells by identity and depend on of handing out only
         * these objects.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public interface PatternListener {
        void onPatternStarted();

        void onPatternProgress(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);

        void onPatternFinished();
    }
}
