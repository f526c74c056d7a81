/*
 * Watches phone-state broadcasts to spot a missed call and posts one notification that opens
 * sah_MainActivity with the FROM_NOTI_CALL extra, gated by the FIRSTMISS preference. Two static
 * flags carry a call's progress from one broadcast to the next: RINGING sets ringing and clears
 * offHook, OFFHOOK marks the call as picked up, and IDLE decides whether to notify and then resets
 * both. notifyOpenMain is shared with VolumeBroadcast, which posts under its own id and with no
 * delete intent.
 */
package sah.photo.video.music.volumebooster.sah_service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_activity.sah_MainActivity;
import sah.photo.video.music.volumebooster.sah_activity.sah_NoneActivity;
import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;

/**
 * A call that rings and goes back to idle without being answered is missed: once until FIRSTMISS
 * is cleared, a notification offers to open the sound mode; swiping it away clears FIRSTMISS.
 */
public class MyCallReceiver extends BroadcastReceiver {
    static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "volume_booster";
    /**
     * Static, so the state set by one broadcast is still there for the next, whichever receiver
     * instance handles it.
     */
    private static boolean ringing, offHook;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            ringing = true;
            // A new ring starts a fresh call, so an off-hook mark from an earlier call is dropped.
            offHook = false;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // An answered call, or one placed by the user, is not a missed call.
            offHook = true;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // Missed means it rang and was never taken off the hook. The default false lets the
            // first missed call through while FIRSTMISS has never been written.
            if (ringing && !offHook && !SharedPreferencesUtil.getTagEnable(context, "FIRSTMISS", false)) {
                // Set before posting, so later missed calls stay silent until something writes
                // false again.
                SharedPreferencesUtil.setTagEnable(context, "FIRSTMISS", true);
                PendingIntent dismiss = PendingIntent.getActivity(context, NOTIFICATION_ID,
                        new Intent(context, sah_NoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notifyOpenMain(context, NOTIFICATION_ID, "FROM_NOTI_CALL", context.getString(R.string.missed_call_title),
                        context.getString(R.string.missed_call_text), dismiss);
            }
            // Reset on every IDLE, whether or not a notification was posted, so the next call
            // starts clean.
            ringing = false;
            offHook = false;
        }
    }

    /**
     * Posts a notification whose tap opens sah_MainActivity with the given flag set, and, when
     * given, the intent that runs when the user swipes it away.
     */
    static void notifyOpenMain(Context context, int id, String flag, String title, String text, PendingIntent dismiss) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating a channel whose id already exists does
        // not add a second one, so this can run on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP reuses an
        // existing sah_MainActivity and drops whatever sits above it.
        Intent open = new Intent(context, sah_MainActivity.class).putExtra(flag, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_noti)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT));
        if (dismiss != null) {
            builder.setDeleteIntent(dismiss);
        }
        // Posting again under the same id replaces the earlier notification instead of adding one.
        manager.notify(id, builder.build());
    }
}
