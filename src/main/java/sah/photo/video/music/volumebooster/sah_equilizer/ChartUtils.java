package sah.photo.video.music.volumebooster.sah_equilizer;

import android.graphics.Color;

/**
 * Colours of the chart lines, one per line.
 */
public class ChartUtils {
    public static final int[] COLORS = {Color.parseColor("#33B5E5"), Color.parseColor("#AA66CC"),
            Color.parseColor("#99CC00"), Color.parseColor("#FFBB33")};
}
