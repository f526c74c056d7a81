/*
 * Robolectric tests of the booster fragment that the main activity places in its frame container,
 * driven through its mode spinner and its dial. The helper open builds the activity and returns
 * the fragment, selectMode picks a mode, and boost taps the dial, then checks that the dial steps
 * up and falls back to zero. The tests cover four things: the stored mode is restored on open, a
 * boost raises the chosen stream to its maximum and starts the fragment's player, stream levels
 * are summed across the five streams, and modes 2 to 4 put the music volume back after the sound
 * ends. A tap made while a boost is running is ignored.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import sah.photo.video.music.volumebooster.AppTestBase;
import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_activity.sah_MainActivity;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_Croller;
import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;

public class FragmentBoosterAllTest extends AppTestBase {
    /**
     * These are the five streams the second test reads; their maxima and current levels are summed
     * to give the expected maxVolume and currentTotal.
     */
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM};

    private FragmentBoosterAll open() {
        sah_MainActivity activity = Robolectric.buildActivity(sah_MainActivity.class, new Intent()).setup().get();
        // The short idle lets the work posted during setup run before the fragment is looked up.
        idle(10);
        // The cast throws ClassCastException if some other fragment occupies frame_container, so a
        // test fails here rather than later.
        return (FragmentBoosterAll) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void selectMode(FragmentBoosterAll booster, int mode) {
        ((Spinner) booster.getView().findViewById(R.id.spn_type_booster)).setSelection(mode);
        // The idle lets the new selection take effect before the caller boosts again.
        idle(10);
    }

    private static void boost(FragmentBoosterAll booster) {
        sah_Croller dial = booster.getView().findViewById(R.id.imv_booster_all);
        dial.performClick();
        // The first sample, taken 2000 ms after the tap, must lie strictly between 0 and 15, and
        // after 4000 ms more the progress must be back at 0. A reading of 7 passes, while 0 or 15
        // fails, so the whole run must be over within about 6000 ms.
        idle(2000);
        int midway = dial.getProgress();
        idle(4000);
        assertEquals("the dial steps on and starts again after 15", true, midway > 0 && midway < 15);
        assertEquals(0, dial.getProgress());
    }

    @Test
    public void storedStreamIsRestoredAndATapRaisesItToItsMaximumAndPlays() {
        // Mode 0 is stored before open so the test can check that the spinner shows it and that
        // opening leaves the preference unchanged.
        SharedPreferencesUtil.setTagValueInt(app, "CURRENT_MODE", 0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music is set to 2 with no flags, which is below its maximum, so reaching the maximum
        // proves the boost raised it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        FragmentBoosterAll booster = open();
        assertEquals(0, ((Spinner) booster.getView().findViewById(R.id.spn_type_booster)).getSelectedItemPosition());
        assertEquals(0, SharedPreferencesUtil.getTagValueInt(app, "CURRENT_MODE", -1));

        boost(booster);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(booster.mPlayer).getState());
    }

    @Test
    public void allStreamsSumTheirLevelsAndModesTwoToFourPutTheMusicVolumeBack() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int maxSum = 0, levelSum = 0;
        for (int stream : STREAMS) {
            // Every level is read back after being set to 1 rather than assumed, so levelSum
            // follows whatever the audio service keeps; with five streams it is normally 5.
            audio.setStreamVolume(stream, 1, 0);
            maxSum += audio.getStreamMaxVolume(stream);
            levelSum += audio.getStreamVolume(stream);
        }
        FragmentBoosterAll booster = open();
        boost(booster);
        assertEquals(maxSum, booster.maxVolume);
        assertEquals(levelSum, booster.currentTotal);
        // The expected percent divides by five times the ring maximum, not by maxSum, and
        // truncates. For example, levelSum 5 with a ring maximum of 7 gives 500 / 35 = 14.
        assertEquals(levelSum * 100 / (audio.getStreamMaxVolume(AudioManager.STREAM_RING) * 5), booster.percent);

        // boosted[mode - 2] maps mode 2 to notification, 3 to ring and 4 to alarm.
        int[] boosted = {AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM};
        for (int mode = 2; mode <= 4; mode++) {
            // Music is set to 3 before each boost so the check after completion proves the
            // fragment restored it, rather than merely leaving it alone.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
            audio.setStreamVolume(boosted[mode - 2], 1, 0);
            selectMode(booster, mode);
            boost(booster);
            assertEquals(audio.getStreamMaxVolume(boosted[mode - 2]), audio.getStreamVolume(boosted[mode - 2]));
            // Firing the completion listener makes the boost sound end, and it is then that the
            // music volume must be back at 3.
            shadowOf(booster.mPlayer).invokeCompletionListener();
            assertEquals("mode " + mode, 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void aTapWhileBoostingIsIgnoredAndTheNextBoostReleasesTheLastPlayer() {
        FragmentBoosterAll booster = open();
        sah_Croller dial = booster.getView().findViewById(R.id.imv_booster_all);
        dial.performClick();
        idle(1000);
        MediaPlayer first = booster.mPlayer;
        // This second tap comes 1000 ms into a boost, while the dial is still stepping, so mPlayer
        // must stay the same instance.
        dial.performClick();
        idle(10);
        assertSame("a boost is under way", first, booster.mPlayer);
        idle(5000);
        assertEquals(0, dial.getProgress());
        // Once the dial has reset, a third tap starts a new boost; the earlier player must then
        // reach END, that is, be released.
        dial.performClick();
        idle(10);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
