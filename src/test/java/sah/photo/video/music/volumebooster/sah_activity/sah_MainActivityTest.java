/*
 * Drives sah_MainActivity through launch, tab changes, notification extras, back and volume keys.
 * Each check reads the fragment in frame_container, the queued services or the receivers
 * registered with the application. launch idles 10 ms after setup; tap idles 400 ms, long enough
 * for a page slide to finish so the next tap is accepted. registered counts receivers by action,
 * which lets the first test see receivers being added and removed as activities are recreated and
 * destroyed.
 */
package sah.photo.video.music.volumebooster.sah_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import sah.photo.video.music.volumebooster.AppTestBase;
import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_fragment.EqualizerFragment;
import sah.photo.video.music.volumebooster.sah_fragment.FragmentBoosterAll;
import sah.photo.video.music.volumebooster.sah_fragment.FragmentMode;
import sah.photo.video.music.volumebooster.sah_fragment.VirtualizerFragment;
import sah.photo.video.music.volumebooster.sah_service.MusicPlayerService;
import sah.photo.video.music.volumebooster.sah_service.SupportService;
import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;

public class sah_MainActivityTest extends AppTestBase {

    private sah_MainActivity launch(Intent intent) {
        sah_MainActivity activity = Robolectric.buildActivity(sah_MainActivity.class, intent).setup().get();
        idle(10);
        return activity;
    }

    private static Fragment shown(sah_MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void tap(sah_MainActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        idle(400);
    }

    private int registered(String action) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Each receiver whose filter lists the action counts once, so one registered twice
            // counts twice.
            count += wrapper.getIntentFilter().hasAction(action) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void startShowsBoosterStartsServicesAndRegistersReceivers() {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The write-settings permission is denied, which leads the activity to open the system
        // screen checked at the end of this test.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        sah_MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(shown(activity) instanceof FragmentBoosterAll);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_light_2).getVisibility());
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Sized from the screen with integer division: a 470 px tall screen gives 470 / 9 = 52 px.
        assertEquals(height / 9, activity.findViewById(R.id.menu_action_bottom).getLayoutParams().height);

        Set<String> services = new HashSet<>();
        Intent started;
        // Draining the queue here only records the service names; nothing is created.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(MusicPlayerService.class.getName()));
        assertTrue(services.contains(SupportService.class.getName()));

        assertTrue(registered("YouWillNeverKillMe") > 0);
        assertTrue(registered("android.media.VOLUME_CHANGED_ACTION") > 0);
        assertTrue(registered("android.intent.action.PHONE_STATE") > 0);
        // Assumes the settings screen is the first activity started after launch.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        int calls = registered("android.intent.action.PHONE_STATE");
        // A second activity, recreated as on a rotation, to check that receivers are not stacked.
        ActivityController<sah_MainActivity> turned = Robolectric.buildActivity(sah_MainActivity.class).setup();
        turned.recreate();
        // Recreation tears down the old instance and builds a new one, leaving exactly one more
        // receiver than before this activity existed.
        assertEquals("a recreated screen leaves one set of receivers", calls + 1, registered("android.intent.action.PHONE_STATE"));
        turned.pause().stop().destroy();
        // Destroying it unregisters its receiver, leaving the count held by the first activity
        // alone.
        assertEquals(calls, registered("android.intent.action.PHONE_STATE"));
    }

    @Test
    public void tabsSwapPagesBlockTapsWhileSlidingAndComeBackFromThePlayer() throws Exception {
        sah_MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // Creates the services queued at launch, so the pages find them running.
        startServices();
        activity.findViewById(R.id.layout_equalizer).performClick();
        // Commits the fragment change at once, while its slide is still running and menu taps are
        // blocked.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof EqualizerFragment);
        assertFalse(sah_Constant.canClickMenu);
        activity.findViewById(R.id.layout_mode).performClick();
        idle(400);
        // Tapped during the slide: both the page and currentPos stay on the equalizer, whose
        // position is 1.
        assertTrue("a tap while the page slides in is ignored", shown(activity) instanceof EqualizerFragment);
        assertEquals(1, sah_Constant.currentPos);

        // After the 400 ms wait the slide has ended, so this time the same tap goes through.
        tap(activity, R.id.layout_mode);
        assertTrue(shown(activity) instanceof FragmentMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_light_3).getVisibility());
        tap(activity, R.id.layout_volume);
        assertTrue(shown(activity) instanceof FragmentBoosterAll);
        tap(activity, R.id.layout_virtualizer);
        assertTrue(shown(activity) instanceof VirtualizerFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewvirtulaizer).getVisibility());
        tap(activity, R.id.layout_volume);
        assertTrue(shown(activity) instanceof FragmentBoosterAll);
        View page = shown(activity).getView();
        // Tapping the tab already shown keeps the same view object, so the page is not rebuilt.
        tap(activity, R.id.layout_volume);
        assertSame("a tab does not rebuild its own page", page, shown(activity).getView());
    }

    @Test
    public void launchExtrasPickThePageBackIsSwallowedAndVolumeKeysAreConsumedWhileEditing() {
        // Set true first, so the check below proves that the call notification's launch clears it.
        SharedPreferencesUtil.setTagEnable(app, "FIRSTMISS", true);
        // Extras only, no action, as the intent from MyCallReceiver's notification carries.
        sah_MainActivity activity = launch(new Intent().putExtra("FROM_NOTI_CALL", true));
        assertTrue(shown(activity) instanceof FragmentMode);
        assertFalse(SharedPreferencesUtil.getTagEnable(app, "FIRSTMISS", true));
        // The extra sent by VolumeBroadcast's notification opens the booster page.
        assertTrue(shown(launch(new Intent().putExtra("FROM_NOTI_CHANGE_VOLUME", true))) instanceof FragmentBoosterAll);

        // Created before the rsactivity launch, which opens the equalizer page.
        MusicPlayerService service = createPlayerService();
        assertNotNull(service);
        activity = launch(new Intent().putExtra("FROM", "rsactivity"));
        assertTrue(shown(activity) instanceof EqualizerFragment);

        // Back is swallowed: the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        KeyEvent volumeUp = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        sah_Constant.editing = true;
        // While editing, volume-up is consumed (true); once editing ends it is passed on (false).
        assertTrue(activity.dispatchKeyEvent(volumeUp));
        sah_Constant.editing = false;
        assertFalse(activity.dispatchKeyEvent(volumeUp));
    }
}
