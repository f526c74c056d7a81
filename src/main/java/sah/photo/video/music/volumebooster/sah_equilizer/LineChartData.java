/*
 * Keeps the list of lines as passed, with no copy, so later edits to it show through getLines;
 * setBaseValue returns this for chaining.
 */
package sah.photo.video.music.volumebooster.sah_equilizer;

import java.util.List;

/**
 * The lines of the equalizer chart.
 */
public class LineChartData {
    private final List<Line> lines;
    private float baseValue;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        return this;
    }
}
