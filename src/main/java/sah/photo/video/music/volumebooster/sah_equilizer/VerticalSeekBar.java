package sah.photo.video.music.volumebooster.sah_equilizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar that stands upright: the bottom is 0 and the top is max. A drag is handed to SeekBar
 * as the matching horizontal drag, so its listener hears it as from the user.
 */
public class VerticalSeekBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float fromBottom = trackHeight <= 0 ? 0 : 1 - (event.getY() - getPaddingTop()) / trackHeight;
        MotionEvent horizontal = MotionEvent.obtain(event);
        horizontal.setLocation(getPaddingLeft() + fromBottom * trackWidth, event.getY());
        boolean handled = super.onTouchEvent(horizontal);
        horizontal.recycle();
        return handled;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float level = bottom - (bottom - top) * getProgress() / Math.max(1, getMax());
        paint.setStrokeWidth(getWidth() / 6f);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(centerX, top, centerX, bottom, paint);
        paint.setColor(isEnabled() ? Color.parseColor("#00BCD4") : Color.GRAY);
        canvas.drawLine(centerX, level, centerX, bottom, paint);
        canvas.drawCircle(centerX, level, getWidth() / 4f, paint);
    }
}
