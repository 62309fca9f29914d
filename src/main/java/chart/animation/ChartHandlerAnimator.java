/*
 * Runs a frame loop for chart data on an Android Handler. The runnable measures the time since
 * startTime, eases it with an accelerate-decelerate curve, passes the scale to the chart and posts
 * itself again 16 ms later. Once the elapsed time passes duration, it clears running, drops
 * pending frames and tells the chart the data animation finished.
 */
package chart.animation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.view.Chart;

/**
 * Animates chart data by posting frames to a {@link Handler}.
 */
public class ChartHandlerAnimator implements ChartAnimator {
	final Chart chart;

	final Interpolator interpolator;
	final Handler handler;

	boolean running;
	long startTime;
	long duration;

	private final Runnable animationRunnable = new Runnable() {
		@Override
		public void run() {
			long currentTime = SystemClock.uptimeMillis();
			long elapsedTime = currentTime - startTime;

			if (elapsedTime > duration) {
				running = false;
				ChartHandlerAnimator.this.handler.removeCallbacks(ChartHandlerAnimator.this.animationRunnable);
                ChartHandlerAnimator.this.chart.animationDataFinished();
				return;
			}

			// Elapsed time over duration gives a value from 0 to 1; for example, 150 of 300 ms is
			// 0.5, which the accelerate-decelerate curve maps to 0.5.
			float scale = ChartHandlerAnimator.this.interpolator.getInterpolation((float) elapsedTime / (float) duration);

			// Animator should finish after last frame, so scale should be <=1.0
			scale = Math.min(scale, 1.0f);
            chart.animationDataUpdate(scale);

			ChartHandlerAnimator.this.handler.postDelayed(this, 16);
		}
	};

	public ChartHandlerAnimator(Chart chart) {
		new DummyChartAnimationListener();
		interpolator = new AccelerateDecelerateInterpolator();
		this.chart = chart;
		// A Handler built without a Looper binds to the constructing thread's Looper, so frames
		// run on that thread.
		handler = new Handler();
	}

	// The listener is not kept.
	@Override
	public void setChartAnimationListener(ChartAnimationListener listener) {
		if (null == listener) {
			new DummyChartAnimationListener();
		}
	}
}
