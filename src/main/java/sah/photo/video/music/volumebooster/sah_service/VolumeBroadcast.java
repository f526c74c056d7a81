package sah.photo.video.music.volumebooster.sah_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sah.photo.video.music.volumebooster.R;

/**
 * On a volume change, posts (or updates) one notification that opens the booster.
 */
public class VolumeBroadcast extends BroadcastReceiver {
    static final int NOTIFICATION_ID = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        MyCallReceiver.notifyOpenMain(context, NOTIFICATION_ID, "FROM_NOTI_CHANGE_VOLUME",
                context.getString(R.string.volume_changed_title), context.getString(R.string.volume_changed_text), null);
    }
}
