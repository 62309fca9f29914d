/*
 * Animates the chart's current viewport from a start to a target with a 300 ms ValueAnimator
 * running from 0 to 1. Each update moves every edge by the animated fraction and sets the refilled
 * currentViewport on the chart. The start callback notifies the listener; the end callback sets
 * the exact target and then notifies the listener.
 */
package chart.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.view.Chart;

/**
 * Animates viewport changes with a {@link ValueAnimator}.
 */
@SuppressLint("NewApi")
public class ValueViewportAnimator implements ChartViewportAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private final Chart chart;
    private ValueAnimator animator;
    private Viewport startViewport = new Viewport();
    private Viewport targetViewport = new Viewport();
    private Viewport currentViewport = new Viewport();
    private ChartAnimationListener listener = new DummyChartAnimationListener();

    public ValueViewportAnimator(Chart chart) {
        this.chart = chart;
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setDuration(300);
    }

    @Override
    public void cancel() {
        // On a running animation, ValueAnimator.cancel also calls onAnimationEnd, so cancelling
        // still lands the chart on the target viewport and reports the animation finished.
        animator.cancel();
    }

    @Override
    public void setChartAnimationListener(ChartAnimationListener listener) {
        if (null == listener) {
            this.listener = new DummyChartAnimationListener();
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void startAnimation(Viewport startViewport, Viewport targetViewport) {
        // Both viewports are stored before start, so the first update reads the new pair.
        this.startViewport.set(startViewport);
        this.targetViewport.set(targetViewport);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        chart.setCurrentViewport(targetViewport);
        listener.onAnimationFinished();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStarted();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated fraction has already passed through the animator's interpolator, which is
        // accelerate-decelerate by default; with start top 100, target top 0 and fraction 0.25,
        // the top edge becomes 75.
        final float scale = animation.getAnimatedFraction();
        final float diffX = (targetViewport.left - startViewport.left) * scale;
        final float diffY = (targetViewport.top - startViewport.top) * scale;
        final float diffX2 = (targetViewport.right - startViewport.right) * scale;
        final float diffY2 = (targetViewport.bottom - startViewport.bottom) * scale;
        currentViewport.set(startViewport.left + diffX, startViewport.top + diffY, startViewport.right + diffX2,
                startViewport.bottom + diffY2);
        chart.setCurrentViewport(currentViewport);
    }

}
