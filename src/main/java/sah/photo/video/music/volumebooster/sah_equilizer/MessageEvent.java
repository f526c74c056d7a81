package sah.photo.video.music.volumebooster.sah_equilizer;

/**
 * An EventBus message between the player service and its screens; time updates carry the
 * current time and the progress in percent.
 */
public class MessageEvent {
    private final String message;
    private String mCurrentTime;
    private int mProgress;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, String currentTime, int progress) {
        this.message = message;
        this.mCurrentTime = currentTime;
        this.mProgress = progress;
    }

    public String getMessage() {
        return message;
    }

    public String getmCurrentTime() {
        return mCurrentTime;
    }

    public int getmProgress() {
        return mProgress;
    }
}
