/*
 * Fills the area under the waveform: the path starts at the bottom-left corner, passes through
 * each sample point from the inherited sampleX and sampleY, drops to the bottom-right corner and
 * closes.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Draws the waveform as a filled wave rising from the bottom.
 */
public class SeaBreathVisualizerView extends VisualizerView {
    private final Path path = new Path();

    public SeaBreathVisualizerView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until updateVisualizer has supplied at least one sample.
        if (mBytes == null || mBytes.length == 0) return;
        // The path field is reused on every frame, so the last frame's shape is cleared first.
        path.reset();
        path.moveTo(0, getHeight());
        for (int i = 0; i < mBytes.length; i++) {
            path.lineTo(sampleX(i), sampleY(i));
        }
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, mPaint);
    }
}
