/*
 * Draws a dial and runs a self-reposting Runnable that moves a dot round the inner circle while
 * the view is attached to a window. Progress is set from outside and read back with getProgress.
 * It decides how many ring dots are orange and which percent shows in the middle. Every touch is
 * consumed, and an ACTION_UP becomes performClick, which calls the ComucationCroller listener.
 */
package sah.photo.video.music.volumebooster.sah_boosterData;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The booster's dial: a ring of 15 steps lit up to the progress around an inner circle, with a
 * sweep that runs round it. A tap asks the listener to boost.
 */
public class sah_Croller extends View {
    private static final int STEPS = 15;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int sizeOffsetMain2;
    /**
     * Each sweep tick turns the dot by this percent of a full turn: 5 gives 18 degrees, and with
     * the 30 ms delay below a turn takes 20 ticks, about 600 ms.
     */
    private int mPercentOffset = 5;
    private int mPostDelayed = 30;
    private float sweepAngle;
    private ComucationCroller listener;
    private final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            sweepAngle = (sweepAngle + 360f * mPercentOffset / 100) % 360;
            invalidate();
            // Reposting keeps the sweep going; the modulo above keeps the angle in 0..360, and
            // onDetachedFromWindow removes the Runnable so it stops with the view.
            postDelayed(this, mPostDelayed);
        }
    };

    public interface ComucationCroller {
        void clickBooster();
    }

    public sah_Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSizeOffsetMain2(int sizeOffsetMain2) {
        this.sizeOffsetMain2 = sizeOffsetMain2;
        invalidate();
    }

    public void setmPercentOffset(int percentOffset) {
        this.mPercentOffset = percentOffset;
    }

    public void setmPostDelayed(int postDelayed) {
        this.mPostDelayed = postDelayed;
    }

    public void setListenerCroller(ComucationCroller listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every action, ACTION_DOWN included, is what keeps ACTION_UP coming to
        // this view.
        return true;
    }

    @Override
    public boolean performClick() {
        // The super call runs any OnClickListener and sends the accessibility click event.
        super.performClick();
        if (listener != null) listener.clickBooster();
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(sweep, mPostDelayed);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(sweep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        float stepRadius = outer / 12f;
        float ringRadius = outer - stepRadius;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < STEPS; i++) {
            // Dots spread over 270 degrees, from 135 (lower left, as y grows downward) to 405,
            // that is 45 (lower right), leaving the gap at the bottom; dot i is lit when i <
            // progress, so 0 lights none and 15 lights all.
            double angle = Math.toRadians(135 + 270.0 * i / (STEPS - 1));
            paint.setColor(i < progress ? Color.parseColor("#FF9800") : Color.DKGRAY);
            canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)),
                    cy + (float) (ringRadius * Math.sin(angle)), stepRadius, paint);
        }
        // For a 240 px square: outer 120, step radius 10, ring 110, inner 90 minus
        // sizeOffsetMain2, never below 0.
        float inner = Math.max(0, ringRadius - stepRadius * 2 - sizeOffsetMain2);
        paint.setColor(Color.parseColor("#37474F"));
        canvas.drawCircle(cx, cy, inner, paint);
        paint.setColor(Color.parseColor("#00BCD4"));
        double sweepRad = Math.toRadians(sweepAngle);
        canvas.drawCircle(cx + (float) (inner * 0.8 * Math.cos(sweepRad)),
                cy + (float) (inner * 0.8 * Math.sin(sweepRad)), stepRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(inner / 2);
        // Integer division: progress 7 gives 700 / 15 = 46, shown as 46%.
        canvas.drawText(progress * 100 / STEPS + "%", cx, cy + inner / 6, paint);
    }
}
