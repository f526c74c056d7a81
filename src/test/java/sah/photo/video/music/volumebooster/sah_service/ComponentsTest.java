/*
 * Robolectric tests of the app's broadcast receivers and of its support service. callState sends a
 * PHONE_STATE broadcast carrying a call state and then runs the main looper so that the receivers
 * handle it; opened reads the intent saved in a notification's content PendingIntent. The
 * missed-call test walks through call-state sequences: only RINGING followed by IDLE counts as
 * missed, and the FIRSTMISS preference holds back further notices until the notice's deleteIntent
 * has run. The other tests check the volume-change notice and the restart of the sticky service.
 */
package sah.photo.video.music.volumebooster.sah_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import sah.photo.video.music.volumebooster.AppTestBase;
import sah.photo.video.music.volumebooster.sah_activity.sah_MainActivity;
import sah.photo.video.music.volumebooster.sah_activity.sah_NoneActivity;
import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;

public class ComponentsTest extends AppTestBase {

    private void callState(String state) {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent opened(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aMissedCallNotifiesOnceUntilItsNoticeIsSwipedAway() throws Exception {
        Robolectric.buildActivity(sah_MainActivity.class, new Intent()).setup();
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        // The sequence RINGING, OFFHOOK, IDLE is an answered call and must post nothing; RINGING
        // straight to IDLE is the missed case.
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals("an answered call is not missed", 0, shadowOf(notifications()).size());

        callState(TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        Notification missed = shadowOf(notifications()).getNotification(MyCallReceiver.NOTIFICATION_ID);
        assertTrue(opened(missed).getBooleanExtra("FROM_NOTI_CALL", false));
        // The first missed call both posts the notice and sets FIRSTMISS to true.
        assertTrue(SharedPreferencesUtil.getTagEnable(app, "FIRSTMISS", false));
        // cancelAll removes the notice without clearing FIRSTMISS, so the next missed call posts
        // nothing.
        notifications().cancelAll();
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals("only the first missed call notifies", 0, shadowOf(notifications()).size());

        // Sending the deleteIntent, as a swipe would, starts sah_NoneActivity; that activity
        // finishes at once and clears FIRSTMISS, so the following miss notifies again.
        missed.deleteIntent.send();
        Intent dismiss = shadowOf(app).getNextStartedActivity();
        assertEquals(sah_NoneActivity.class.getName(), dismiss.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(sah_NoneActivity.class, dismiss).setup().get().isFinishing());
        assertFalse(SharedPreferencesUtil.getTagEnable(app, "FIRSTMISS", true));
        callState(TelephonyManager.EXTRA_STATE_RINGING);
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals("a swiped notice lets the next missed call notify", 1, shadowOf(notifications()).size());
    }

    @Test
    public void aVolumeChangeNotifiesToOpenTheBooster() {
        Robolectric.buildActivity(sah_MainActivity.class, new Intent()).setup();
        // A bare VOLUME_CHANGED_ACTION with no extras is enough to post the notice, whose content
        // intent opens the main activity flagged FROM_NOTI_CHANGE_VOLUME.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification volume = shadowOf(notifications()).getNotification(VolumeBroadcast.NOTIFICATION_ID);
        Intent open = opened(volume);
        assertEquals(sah_MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("FROM_NOTI_CHANGE_VOLUME", false));
    }

    @Test
    public void theSupportServiceStaysAndIsStartedAgainWhenDestroyed() {
        ServiceController<SupportService> controller = Robolectric.buildService(SupportService.class).create();
        // START_STICKY is checked by calling onStartCommand directly on the created service.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(new Intent(), 0, 1));
        controller.destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Destroying the service must start a new SupportService, which Robolectric records as the
        // next started service.
        Intent restarted = shadowOf(app).getNextStartedService();
        assertEquals(SupportService.class.getName(), restarted.getComponent().getClassName());
    }
}
