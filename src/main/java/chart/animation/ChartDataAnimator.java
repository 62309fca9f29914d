/*
 * Drives chart data animation from a ValueAnimator running from 0 to 1. Each frame hands the
 * animated fraction to the chart, and the start and end callbacks go to the chart and to a
 * ChartAnimationListener. The constructor builds the animator once, with this object as both its
 * lifecycle listener and its update listener.
 */
package chart.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.view.Chart;

/**
 * Animates chart data with a {@link ValueAnimator}.
 */
@SuppressLint("NewApi")
public class ChartDataAnimator implements ChartAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
	private final Chart chart;
	private ValueAnimator animator;
	/**
	 * Starts as a no-op listener so the callbacks can call it without null checks;
	 * setChartAnimationListener keeps that rule by replacing null with a new no-op.
	 */
	private ChartAnimationListener listener = new DummyChartAnimationListener();

	public ChartDataAnimator(Chart chart) {
		this.chart = chart;
		animator = ValueAnimator.ofFloat(0, 1.0f);
		animator.addListener(this);
		animator.addUpdateListener(this);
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
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The chart learns that the data animation finished before the external listener is told.
		chart.animationDataFinished();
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
		final float scale = animation.getAnimatedFraction();
		chart.animationDataUpdate(scale);
	}

}
