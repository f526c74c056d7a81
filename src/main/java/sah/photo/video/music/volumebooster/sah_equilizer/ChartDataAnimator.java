/*
 * Contract for animating chart data: start it with a duration, cancel it, check whether it has
 * started, and attach a listener.
 */
package sah.photo.video.music.volumebooster.sah_equilizer;

public interface ChartDataAnimator {

    /**
     * Default duration in milliseconds.
     */
    long DEFAULT_ANIMATION_DURATION = 500;

    void startAnimation(long duration);

    void cancelAnimation();

    boolean isAnimationStarted();

    void setChartAnimationListener(ChartAnimationListener listener);



}
