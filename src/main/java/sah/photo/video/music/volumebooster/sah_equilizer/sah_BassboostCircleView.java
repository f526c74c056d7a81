/*
 * Turns touch angles into a progress of 0 to 18 and draws it as a grey track arc with a coloured
 * arc over it and the label in the centre. A drag reports each new value through
 * onProgressChangedListener. ClickListener hears when the finger goes down and up, and clickView
 * fires only if no ACTION_MOVE came between. setProgress from code redraws but tells no listener,
 * and setEnableView turns touches off and greys the dial.
 */
package sah.photo.video.music.volumebooster.sah_equilizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial with a label. Progress runs 0..18 over a 270 degree sweep that starts at the
 * lower left; dragging round the dial sets it, and a press without a move is a tap.
 */
public class sah_BassboostCircleView extends View {
    private static final int MAX = 18;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private String label = "";
    private int progress;
    private boolean enableView = true;
    private boolean moved;
    private onProgressChangedListener progressListener;
    private ClickListener clickListener;

    public interface ClickListener {
        void clickView();

        void onTouch(boolean isTouched);
    }

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public sah_BassboostCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(30);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setLabelSize(int size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setEnableView(boolean enable) {
        this.enableView = enable;
        invalidate();
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.progressListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableView) {
            // Returning false leaves the gesture unconsumed, so the view gets no further events
            // from it.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                if (clickListener != null) clickListener.onTouch(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Any move, however small, marks the gesture as a drag, so it will not count as a
                // tap.
                moved = true;
                int newProgress = progressAt(event.getX(), event.getY());
                if (newProgress != progress) {
                    setProgress(newProgress);
                    if (progressListener != null) progressListener.onProgressChanged(newProgress);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (clickListener != null) {
                    clickListener.onTouch(false);
                    if (!moved) clickListener.clickView();
                }
                return true;
            default:
                return true;
        }
    }

    private int progressAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // atan2 with y growing downward gives 0 at the right and 90 straight down; taking off the
        // 135 degree start and adding 720 before % 360 keeps the result positive. Straight up is
        // -90, which gives 135 from the start and rounds to progress 9.
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP) {
            // Angles in the 90 degree gap at the bottom snap to the nearer end, split at 315.
            // Straight down is exactly 315 and gives 18, while a touch at screen angle 100, a
            // little left of it, gives 325 and so 0.
            fromStart = fromStart > (SWEEP + 360) / 2 ? 0 : SWEEP;
        }
        // Each step spans 15 degrees (270 / 18), and rounding picks the nearest step.
        return (int) Math.round(fromStart / SWEEP * MAX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        // Taking a full stroke off the half size keeps the thick arc inside the view, with half a
        // stroke to spare.
        float radius = size / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP, false, paint);
        paint.setColor(enableView ? Color.parseColor("#00BCD4") : Color.GRAY);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP * progress / MAX, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(enableView ? Color.WHITE : Color.GRAY);
        // Lowering the baseline by a third of the text size roughly centres the label vertically.
        canvas.drawText(label, cx, cy + paint.getTextSize() / 3, paint);
    }
}
