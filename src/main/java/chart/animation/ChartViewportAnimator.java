package chart.animation;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Updates the current viewport of a chart, possibly with an animation.
 */
public interface ChartViewportAnimator {
	/**
	 * Ends viewport animation and sets the target viewport.
	 */
	public void cancel();

	/**
	 * Starts changing current chart viewport towards the target viewport.
	 *
	 * @param startViewport
	 *            current viewport from before animation.
	 * @param targetViewport
	 *            viewport that should be set after animation.
	 */
	public void startAnimation(Viewport startViewport, Viewport targetViewport);

	/**
	 * Null is accepted. The implementations here then use a no-op listener.
	 */
	public void setChartAnimationListener(ChartAnimationListener listener);
}
