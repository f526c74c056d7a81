package sah.photo.video.music.volumebooster.sah_fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the last waveform it was given as a line across the view.
 */
public class VisualizerView extends View {
    protected byte[] mBytes;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VisualizerView(Context context) {
        super(context);
        mPaint.setColor(Color.parseColor("#00BCD4"));
        mPaint.setStrokeWidth(3f);
    }

    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        invalidate();
    }

    /**
     * The height of sample i: unsigned 8-bit samples, 128 is the middle of the view.
     */
    protected float sampleY(int i) {
        return getHeight() * ((mBytes[i] & 0xFF) / 255f);
    }

    protected float sampleX(int i) {
        return getWidth() * i / (float) Math.max(1, mBytes.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBytes == null) return;
        for (int i = 0; i + 1 < mBytes.length; i++) {
            canvas.drawLine(sampleX(i), sampleY(i), sampleX(i + 1), sampleY(i + 1), mPaint);
        }
    }
}
