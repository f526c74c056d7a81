/*
 * Replaces SeekBar's own touch handling and drawing. onTouchEvent turns the touch height into
 * progress, and onDraw paints an upright track, its fill and a thumb. changeProgress is the one
 * place the listener hears of changes.
 */
package sah.photo.video.music.volumebooster.sah_equilizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar that stands upright: the bottom is 0 and the top is max. It tells its listener of a
 * drag as from the user, and of a set progress as not.
 */
public class VerticalSeekBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Super is not called, so SeekBar itself never reports to the listener; only
        // changeProgress does, with no double calls.
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        changeProgress(progress, false);
    }

    private void changeProgress(int progress, boolean fromUser) {
        int before = getProgress();
        super.setProgress(progress);
        // super.setProgress clamps to 0..max, so the value is read back; the listener is told only
        // on a real change, e.g. setting 100 twice calls it once.
        if (listener != null && getProgress() != before) {
            listener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: height 220 with 10 px padding each side gives a 200 px track, and a touch at y
        // 60 is 50 px down, so fromBottom is 0.75 and max 100 gives 75. Clamping to 0..1 pins
        // drags past either end, and max(1, …) avoids dividing by zero on a collapsed view.
        float fromBottom = 1 - (event.getY() - getPaddingTop()) / Math.max(1, trackHeight);
        int progress = Math.round(Math.max(0, Math.min(1, fromBottom)) * getMax());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                changeProgress(progress, true);
                break;
            case MotionEvent.ACTION_MOVE:
                changeProgress(progress, true);
                break;
            case MotionEvent.ACTION_UP:
                changeProgress(progress, true);
                // fall through: the drag ends
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
        }
        // Every action is consumed, so the moves and the up keep arriving.
        return true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // The thumb's y: progress 0 puts it at the bottom padding edge and max at the top; max(1,
        // …) guards a max of 0.
        float level = bottom - (bottom - top) * getProgress() / Math.max(1, getMax());
        paint.setStrokeWidth(getWidth() / 6f);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(centerX, top, centerX, bottom, paint);
        paint.setColor(isEnabled() ? Color.parseColor("#00BCD4") : Color.GRAY);
        canvas.drawLine(centerX, level, centerX, bottom, paint);
        canvas.drawCircle(centerX, level, getWidth() / 4f, paint);
    }
}
