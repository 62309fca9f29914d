/*
 * Animates the chart's current viewport from a start to a target over 300 ms by posting a runnable
 * to a Handler about every 16 ms. Each frame eases the elapsed fraction, moves every edge that
 * fraction of the way and sets the result on the chart. After the duration, or on cancel, the
 * chart gets the exact target viewport and the listener is told the animation finished.
 * startAnimation stores both viewports and startTime before the first frame can run.
 */
package chart.animation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.view.Chart;

public class HandlerViewportAnimator implements ChartViewportAnimator {
	final Chart chart;
	private Viewport startViewport = new Viewport();
	private Viewport targetViewport = new Viewport();
	/**
	 * The same object is refilled and handed to the chart on every frame.
	 */
	private Viewport currentViewport = new Viewport();
	private ChartAnimationListener listener = new DummyChartAnimationListener();

	final Interpolator interpolator;
	final Handler handler;

	boolean running;
	long startTime;
	private long duration;

	private final Runnable animationRunnable = new Runnable() {
		@Override
		public void run() {
			long currentTime = SystemClock.uptimeMillis();
			long elapsedTime = currentTime - startTime;

			// The test is strictly greater, so a frame that lands exactly on the duration still
			// draws scale 1.0 before the finishing frame.
			if (elapsedTime > HandlerViewportAnimator.this.duration) {
				running = false;
				HandlerViewportAnimator.this.handler.removeCallbacks(HandlerViewportAnimator.this.animationRunnable);
                // Setting the stored target, and not the last interpolated frame, makes the
                // animation end exactly on the target edges.
                HandlerViewportAnimator.this.chart.setCurrentViewport(HandlerViewportAnimator.this.targetViewport);
				HandlerViewportAnimator.this.listener.onAnimationFinished();
				return;
			}

			float scale = HandlerViewportAnimator.this.interpolator.getInterpolation((float) elapsedTime / (float) duration);

			// Animator should finish after last frame, so scale should be <=1.0
			scale = Math.min(scale, 1.0f);

			// Each edge moves linearly by the eased scale; with start left 0, target left 10 and
			// scale 0.5, diffX is 5 and the frame's left edge is 5.
			final float diffX = (HandlerViewportAnimator.this.targetViewport.left - HandlerViewportAnimator.this.startViewport.left) * scale;
			final float diffY = (HandlerViewportAnimator.this.targetViewport.top - HandlerViewportAnimator.this.startViewport.top) * scale;
			final float diffX2 = (HandlerViewportAnimator.this.targetViewport.right - HandlerViewportAnimator.this.startViewport.right) * scale;
			final float diffY2 = (HandlerViewportAnimator.this.targetViewport.bottom - HandlerViewportAnimator.this.startViewport.bottom) * scale;

			HandlerViewportAnimator.this.currentViewport.set(HandlerViewportAnimator.this.startViewport.left + diffX, HandlerViewportAnimator.this.startViewport.top + diffY,
					HandlerViewportAnimator.this.startViewport.right + diffX2, HandlerViewportAnimator.this.startViewport.bottom + diffY2);

			HandlerViewportAnimator.this.chart.setCurrentViewport(HandlerViewportAnimator.this.currentViewport);

            HandlerViewportAnimator.this.handler.postDelayed(this, 16);
		}
	};

	public HandlerViewportAnimator(Chart chart) {
		this.duration = 300;
		this.interpolator = new AccelerateDecelerateInterpolator();
		this.chart = chart;
		this.handler = new Handler();
	}

	@Override
	public void cancel() {
		HandlerViewportAnimator.this.handler.removeCallbacks(HandlerViewportAnimator.this.animationRunnable);
        // Cancelling jumps straight to the target and still reports that the animation finished,
        // so listeners see the same ending whether it completes or is cancelled.
        HandlerViewportAnimator.this.chart.setCurrentViewport(HandlerViewportAnimator.this.targetViewport);
		HandlerViewportAnimator.this.listener.onAnimationFinished();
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
		this.startViewport.set(startViewport);
		this.targetViewport.set(targetViewport);
		this.duration = 300;
		// The listener hears of the start before the first frame, which post runs on a later pass
		// of the Handler's message loop.
		this.listener.onAnimationStarted();
        startTime = SystemClock.uptimeMillis();
        HandlerViewportAnimator.this.handler.post(animationRunnable);

	}

}
