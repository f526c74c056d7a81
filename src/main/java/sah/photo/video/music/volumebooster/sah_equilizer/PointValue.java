/*
 * Keeps a point's current x and y beside a target pair; setTarget changes only the target and
 * returns this for chaining.
 */
package sah.photo.video.music.volumebooster.sah_equilizer;

/**
 * One point of the equalizer's line and the point it is moving to.
 */
public class PointValue {
    private float x;
    private float y;
    private float targetX;
    private float targetY;

    /**
     * Targets start equal to the point, so a fresh point has nowhere to move.
     */
    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
        this.targetX = x;
        this.targetY = y;
    }

    public float getX() {
        return x;
    }

    public PointValue setTarget(float targetX, float targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        return this;
    }

    @Override
    public String toString() {
        return "PointValue [x=" + x + ", y=" + y + ", target=" + targetX + "," + targetY + "]";
    }
}
