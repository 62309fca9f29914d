/*
 * Relays events from a SudokuPatternView. A detected pattern goes to the optional
 * PatternCompleteListener, and starting or finishing a pattern removes any pending clearRunnable
 * posted on the view.
 */
package com.calnotro.notification.history.service.widget;

import java.util.List;

public class PatternPresenter implements SudokuPatternView.PatternListener {
    private SudokuPatternView patternView;
    private PatternCompleteListener listener;

    public PatternPresenter(SudokuPatternView patternView) {
        this.patternView = patternView;
    }

    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    public void setListener(PatternCompleteListener listener) {
        this.listener = listener;
    }

    private void resetState() {

    }

    @Override
    public void onPatternDetected(List<SudokuPatternView.Cell> pattern) {
        // A null pattern is ignored, and with no listener the pattern is dropped, so neither case
        // throws.
        if (pattern == null)
            return;
        if (listener != null)
            listener.onPatternComplete(pattern);
    }

    @Override
    public void onPatternStarted() {
        // Removing the pending clear first stops a queued clearPattern from wiping the pattern the
        // user has just begun.
        patternView.removeCallbacks(clearRunnable);
    }

    @Override
    public void onPatternProgress(List<SudokuPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternFinished() {
        patternView.removeCallbacks(clearRunnable);
        resetState();
    }

    public interface PatternCompleteListener {
        void onPatternComplete(List<SudokuPatternView.Cell> pattern);
    }

}
