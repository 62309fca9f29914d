package chart.animation;

import lecho.lib.hellocharts.animation.ChartAnimationListener;

/**
 * Animates the data of the chart handed in by the caller.
 */
public interface ChartAnimator {

	/**
	 * Null is accepted; the implementations then use a no-op listener.
	 */
	void setChartAnimationListener(ChartAnimationListener listener);
}
