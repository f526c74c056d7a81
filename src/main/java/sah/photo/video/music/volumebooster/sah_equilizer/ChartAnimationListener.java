/*
 * Callback for the start and finish of a chart animation.
 */
package sah.photo.video.music.volumebooster.sah_equilizer;

import java.util.EventListener;

public interface ChartAnimationListener extends EventListener {

    void onAnimationStarted();

    void onAnimationFinished();

}
