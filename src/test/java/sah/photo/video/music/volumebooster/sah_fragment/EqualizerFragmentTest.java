/*
 * Tests the equalizer page hosted by sah_Setting against the effects that MusicPlayerService keeps
 * in static fields. createDevice gives Robolectric's equalizer a level range, band centres and
 * presets, so the page can label its bars and scale them. open builds a fresh visible sah_Setting,
 * and drag and touch feed it raw motion events. The checks cover the mapping of bar progress 0–100
 * onto -1500..1500 mB, the values stored in SharedPreferencesUtil1, the preset and reverb
 * spinners, the bass and virtualizer dials, and a new player service restoring what was stored.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sah.photo.video.music.volumebooster.AppTestBase;
import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_activity.sah_Setting;
import sah.photo.video.music.volumebooster.sah_equilizer.SharedPreferencesUtil1;
import sah.photo.video.music.volumebooster.sah_service.MusicPlayerService;

public class EqualizerFragmentTest extends AppTestBase {
    private static final int[] BANDS = {R.id.eq_band50hz_seekbar, R.id.eq_band130hz_seekbar,
            R.id.eq_band320hz_seekbar, R.id.eq_band800hz_seekbar, R.id.eq_band2khz_seekbar};
    private Equalizer equalizer;

    /** The device's equalizer: a range of -1500..1500 mB, five band centres and two presets. */
    private void createDevice() {
        // The service creates the equalizer and the other effects; the test reads them back from
        // its static fields.
        createPlayerService();
        equalizer = MusicPlayerService.mEqualizer;
        equalizer.setParameter(new int[]{1}, new short[]{-1500, 1500});
        // Centres are in milliHertz: 60000 becomes the 60Hz label and 14000000 the 14kHz label
        // checked below.
        int[] centres = {60000, 230000, 910000, 3600000, 14000000};
        for (int band = 0; band < 5; band++) {
            equalizer.setParameter(new int[]{3, band}, new int[]{centres[band]});
        }
        equalizer.setParameter(7, (short) 2);
    }

    private View open() {
        // Each call builds a new activity, so a second open shows what the page restores from
        // storage.
        sah_Setting activity = Robolectric.buildActivity(sah_Setting.class).setup().visible().get();
        idle(500);
        return activity.findViewById(R.id.frame_container);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags a band's bar by touch from its middle to the given part of its height, from the bottom. */
    private static void drag(SeekBar bar, float fromBottom) {
        // The usable track is the bar's height minus its top and bottom padding.
        float track = bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom();
        // Screen y grows downward: fromBottom 0.9 lands one tenth of the track below the top
        // padding.
        float y = bar.getPaddingTop() + (1 - fromBottom) * track;
        // Pressing at mid-track first means the final value comes from the move, not the press.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getPaddingTop() + track / 2);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y);
    }

    @Test
    public void bandsAreLabelledDraggedStoredSetByPresetsSwitchedAndComeBack() {
        createDevice();
        View screen = open();
        assertEquals("60Hz", ((TextView) screen.findViewById(R.id.eq_band50hz_text)).getText().toString());
        assertEquals("14kHz", ((TextView) screen.findViewById(R.id.eq_band2khz_text)).getText().toString());
        // Bars start disabled while the stored switch is off.
        assertTrue(!screen.findViewById(BANDS[0]).isEnabled());
        assertFalse("the switch is stored off", MusicPlayerService.mBassbooter.getEnabled()
                || MusicPlayerService.mVirtualizer.getEnabled() || MusicPlayerService.mReverb.getEnabled());
        screen.findViewById(R.id.image_on_off).performClick();
        assertTrue(equalizer.getEnabled() && screen.findViewById(BANDS[0]).isEnabled());

        for (short band = 0; band < 5; band++) {
            // Levels -1500, -900, -300, 300 and 900 mB: each 600 mB step is 20 progress points on
            // the 3000 mB span.
            equalizer.setBandLevel(band, (short) (-1500 + 600 * band));
        }
        Spinner presets = screen.findViewById(R.id.spinnerPreset);
        // Selecting preset 1 makes the page show and store the device's current levels as progress
        // 0, 20, 40, 60 and 80.
        presets.setSelection(1);
        idle(10);
        SharedPreferencesUtil1 settings = new SharedPreferencesUtil1(app);
        for (int band = 0; band < 5; band++) {
            assertEquals(20 * band, ((SeekBar) screen.findViewById(BANDS[band])).getProgress());
            // Each band's progress is stored as a string under row_0 to row_4.
            assertEquals("" + 20 * band, settings.mSP.getString("row_" + band, null));
        }
        assertEquals("1", settings.getPresetChosen());

        SeekBar first = screen.findViewById(BANDS[0]);
        // 0.9 of the track gives progress 90, so the level is -1500 + 3000 × 90 / 100 = 1200 mB.
        drag(first, 0.9f);
        idle(10);
        assertEquals(90, first.getProgress());
        assertEquals(-1500 + 3000 * 90 / 100, equalizer.getBandLevel((short) 0));
        assertEquals("90", settings.mSP.getString("row_0", null));
        // Changing a band by hand moves the preset spinner back to position 0 and stores "0".
        assertEquals(0, presets.getSelectedItemPosition());
        assertEquals("0", settings.getPresetChosen());

        // A fresh page restores progress 90, preset 0 and the enabled switch from storage.
        View again = open();
        assertEquals(90, ((SeekBar) again.findViewById(BANDS[0])).getProgress());
        assertEquals(0, ((Spinner) again.findViewById(R.id.spinnerPreset)).getSelectedItemPosition());
        assertEquals("0", settings.getPresetChosen());
        assertTrue(again.findViewById(BANDS[0]).isEnabled());
    }

    @Test
    public void bandProgressAndLevelMeetAtTheEndsOfTheRange() {
        createDevice();
        View screen = open();
        screen.findViewById(R.id.image_on_off).performClick();
        SeekBar bar = screen.findViewById(BANDS[2]);
        // The ends of the bar meet the ends of the range: progress 100 gives 1500 mB and 0 gives
        // -1500 mB.
        bar.setProgress(100);
        assertEquals(1500, equalizer.getBandLevel((short) 2));
        bar.setProgress(0);
        assertEquals(-1500, equalizer.getBandLevel((short) 2));
        for (short band = 0; band < 5; band++) {
            equalizer.setBandLevel(band, (short) 1500);
        }
        ((Spinner) screen.findViewById(R.id.spinnerPreset)).setSelection(2);
        idle(10);
        // With every band at the top of the range, selecting preset 2 shows progress 100.
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void dialsAndReverbSetTheirEffectsAndANewServiceRestoresThem() {
        createDevice();
        // The switch is stored as "1" before the page is built.
        new SharedPreferencesUtil1(app).setEqualizerSwitch("1");
        View screen = open();
        View dial = screen.findViewById(R.id.bb_boosterview);
        // Both dials are touched at the same offsets, taken from the first dial's size; d is a
        // quarter of its smaller side.
        float cx = dial.getWidth() / 2f, cy = dial.getHeight() / 2f, d = Math.min(cx, cy) / 2;
        touch(dial, MotionEvent.ACTION_DOWN, cx, cy);
        // A drag up and to the right of centre sets the bass to 12 of 18 steps: 12 × 1000 / 18 =
        // 666.
        touch(dial, MotionEvent.ACTION_MOVE, cx + d, cy - d);
        touch(dial, MotionEvent.ACTION_UP, cx + d, cy - d);
        assertEquals(12 * 1000 / 18, MusicPlayerService.mBassbooter.getRoundedStrength());
        View virtualizer = screen.findViewById(R.id.bb_visualizerview);
        touch(virtualizer, MotionEvent.ACTION_DOWN, cx, cy);
        // Down and to the right reads as all 18 steps, strength 1000, without a release event.
        touch(virtualizer, MotionEvent.ACTION_MOVE, cx + d, cy + d);
        assertEquals(18 * 1000 / 18, MusicPlayerService.mVirtualizer.getRoundedStrength());
        ((Spinner) screen.findViewById(R.id.spinner_reverb)).setSelection(3);
        idle(10);
        // Reverb position 3 is PRESET_MEDIUMHALL, as the table in the last test lists.
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, MusicPlayerService.mReverb.getPreset());

        // A second service must read the stored strengths and reverb back instead of starting from
        // defaults.
        createPlayerService();
        assertEquals(12 * 1000 / 18, MusicPlayerService.mBassbooter.getRoundedStrength());
        assertEquals(1000, MusicPlayerService.mVirtualizer.getRoundedStrength());
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, MusicPlayerService.mReverb.getPreset());
    }

    @Test
    public void eachReverbPositionSetsItsPresetAndAStoredWordLeavesTheEffectsOn() {
        createDevice();
        View screen = open();
        Spinner reverb = screen.findViewById(R.id.spinner_reverb);
        // Indexed by spinner position.
        short[] presets = {PresetReverb.PRESET_NONE, PresetReverb.PRESET_LARGEHALL, PresetReverb.PRESET_LARGEROOM,
                PresetReverb.PRESET_MEDIUMHALL, PresetReverb.PRESET_MEDIUMROOM, PresetReverb.PRESET_SMALLROOM,
                PresetReverb.PRESET_PLATE};
        // Walks from the last position down, so each selection differs from the current one;
        // reselecting the current position would not call the listener.
        for (int position = presets.length - 1; position >= 0; position--) {
            reverb.setSelection(position);
            idle(10);
            assertEquals(presets[position], MusicPlayerService.mReverb.getPreset());
            // The position itself is what gets stored, as a string.
            assertEquals("" + position, new SharedPreferencesUtil1(app).getReverbPreset());
        }

        SharedPreferencesUtil1 settings = new SharedPreferencesUtil1(app);
        settings.setEqualizerSwitch("1");
        // A stored value that is not a position; the new service below must still switch the
        // effects on.
        settings.setReverbPreset("loud");
        createPlayerService();
        assertTrue(MusicPlayerService.mEqualizer.getEnabled() && MusicPlayerService.mBassbooter.getEnabled()
                && MusicPlayerService.mReverb.getEnabled());
    }
}
