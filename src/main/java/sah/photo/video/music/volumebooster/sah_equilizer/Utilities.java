package sah.photo.video.music.volumebooster.sah_equilizer;

/**
 * Labels and time conversions for the equalizer and the player.
 */
public class Utilities {

    /**
     * A band label from its centre in Hz: 60 gives "60Hz", 14000 gives "14kHz".
     */
    public static String changerTitleNumberHZ(int hz) {
        if (hz < 1000) return hz + "Hz";
        return (hz / 1000) + "kHz";
    }

    /**
     * "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        long seconds = (milliseconds % 60000) / 1000;
        String secondsText = seconds < 10 ? "0" + seconds : "" + seconds;
        if (hours > 0) {
            return hours + ":" + (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + secondsText;
        }
        return minutes + ":" + secondsText;
    }

    /**
     * How far through the song, 0..100; 0 when the total is not known.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) return 0;
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The position in ms at the given percent of the song.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
