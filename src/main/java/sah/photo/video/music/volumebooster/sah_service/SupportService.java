package sah.photo.video.music.volumebooster.sah_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stays started; when it is destroyed it asks RestartServiceReceiver to start it again.
 */
public class SupportService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent("YouWillNeverKillMe").setPackage(getPackageName()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
