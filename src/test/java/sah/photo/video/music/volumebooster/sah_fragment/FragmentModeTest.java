/*
 * Robolectric tests of the mode screen shown by sah_music and of two screens that must still open
 * their page. The first test checks that the ringer mode and alarm level are shown on open and
 * that the radio buttons and the alarm bar write back to the audio service. The same test checks
 * that sah_Constant.editing is set only while a finger is on the bar and that canClickMenu becomes
 * true once the slide-in has finished. The second test checks that the music and settings screens
 * end up showing FragmentMode and EqualizerFragment and do not finish.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import sah.photo.video.music.volumebooster.AppTestBase;
import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_activity.sah_Setting;
import sah.photo.video.music.volumebooster.sah_activity.sah_music;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;

public class FragmentModeTest extends AppTestBase {

    @Test
    public void ringerModeAndStreamVolumesAreShownAndSetWhileTheVolumeKeysWait() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate mode and an alarm level of 2 are set before the screen is built, so that what it
        // shows on open can be compared with known values.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        Activity activity = Robolectric.buildActivity(sah_music.class).setup().visible().get();
        idle(10);
        // The mode screen is expected to set the shared current position to 3.
        assertEquals(3, sah_Constant.currentPos);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_mode_vibrate)).isChecked());
        SeekBar alarm = activity.findViewById(R.id.sb_mode_alarm);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), alarm.getMax());
        assertEquals(2, alarm.getProgress());
        // The 400 ms idle lets the slide-in end, after which the menu must accept clicks again.
        idle(400);
        assertTrue("the slide has ended", sah_Constant.canClickMenu);

        activity.findViewById(R.id.rb_mode_silent).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // The x coordinate is one pixel past the right end of the track, where a SeekBar clamps to
        // its max, so the release should set the alarm to its maximum; y is the vertical middle.
        float right = alarm.getWidth() - alarm.getPaddingRight() + 1, y = alarm.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN must raise sah_Constant.editing and UP must clear it, and the stream is written by
        // the time UP has been handled.
        alarm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, y, 0));
        assertTrue(sah_Constant.editing);
        alarm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, right, y, 0));
        assertFalse(sah_Constant.editing);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void interstitialScreensOpenTheirPageWhenTheAdDoesNotFill() {
        AppCompatActivity music = Robolectric.buildActivity(sah_music.class).setup().get();
        createPlayerService();
        AppCompatActivity setting = Robolectric.buildActivity(sah_Setting.class).setup().get();
        // A single 500 ms idle serves both screens before either is checked.
        idle(500);
        assertTrue(music.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentMode);
        assertTrue(setting.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof EqualizerFragment);
        assertFalse(music.isFinishing() || setting.isFinishing());
    }
}
