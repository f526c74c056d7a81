/*
 * Receives the broadcast that SupportService sends from onDestroy, so the service is started again
 * each time it is destroyed.
 */
package sah.photo.video.music.volumebooster.sah_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts SupportService again on "YouWillNeverKillMe".
 */
public class RestartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SupportService.class));
    }
}
