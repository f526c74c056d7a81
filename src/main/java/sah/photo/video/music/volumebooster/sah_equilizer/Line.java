/*
 * Holds a chart line's point list, kept by reference, with its colour and display flags. Each
 * setter returns this, so a line is built in one chain, e.g. new
 * Line(points).setColor(ChartUtils.COLORS[0]).setCubic(true).
 */
package sah.photo.video.music.volumebooster.sah_equilizer;

import java.util.List;

/**
 * A line of the equalizer chart: its points and how it is to be shown.
 */
public class Line {
    /**
     * The same list object that was passed in, so changes made to it elsewhere are seen through
     * getValues.
     */
    private final List<PointValue> values;
    private int color;
    private boolean cubic, filled, hasLabels, hasLines, hasPoints;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }
}
