/*
 * Draws count coloured bars side by side, right of offsetX and below offsetY, each bar's height
 * taken from a sine of the frame count and its index. When animate is true, each draw bumps the
 * frame and asks for the next one, so the bars move every display frame. Otherwise they stay still
 * at frame 0.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A pattern of bars that rise and fall, offset by x and y, redrawn frame after frame while it
 * animates.
 */
public class DrawingPanel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int count;
    private final int offsetX;
    private final int offsetY;
    private final boolean animate;
    private long frame;

    public DrawingPanel(Context context, int count, int x, int y, boolean animate) {
        super(context);
        this.count = count;
        this.offsetX = x;
        this.offsetY = y;
        this.animate = animate;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = (getWidth() - offsetX) / (float) count;
        float height = getHeight() - offsetY;
        for (int i = 0; i < count; i++) {
            // Level runs 0.05..0.95 of the height; the 0.7 step per bar staggers the wave, and
            // frame / 8 repeats about every 50 frames.
            float level = (float) (0.5 + 0.45 * Math.sin(frame / 8.0 + i * 0.7));
            paint.setColor(Color.HSVToColor(new float[]{360f * i / count, 0.8f, 1f}));
            float left = offsetX + i * barWidth;
            canvas.drawRect(left + barWidth / 8, offsetY + height * (1 - level), left + barWidth * 7 / 8,
                    offsetY + height, paint);
        }
        if (animate) {
            frame++;
            postInvalidateOnAnimation();
        }
    }
}
