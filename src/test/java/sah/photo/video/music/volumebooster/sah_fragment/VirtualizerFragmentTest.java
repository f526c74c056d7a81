/*
 * Robolectric tests of the player screen sah_Visulizer, also reached from the main activity's
 * virtualizer entry. These tests cover the song list, play, skip and seek, the equalizer return
 * and the tap debounces. They also cover the random swapping of visualizer panels and the hiding
 * of their buttons. The helpers work as follows: open builds and shows the screen, tap clicks a
 * view and then idles, and realWait sleeps the real thread, because the player's debounces read
 * the wall clock while idle only moves the looper. always gives a Random whose nextInt is fixed,
 * and it is stored into Visualizer_fragment.rnd so that a swap lands on a known panel. The static
 * state MusicPlayerService.mMediaPlayer, sah_Constant.positionInAlbum and the Visualizer_fragment
 * fields is read directly by the assertions.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import sah.photo.video.music.volumebooster.AppTestBase;
import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_activity.sah_MainActivity;
import sah.photo.video.music.volumebooster.sah_activity.sah_Setting;
import sah.photo.video.music.volumebooster.sah_activity.sah_Visulizer;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_equilizer.SharedPreferencesUtil1;
import sah.photo.video.music.volumebooster.sah_service.MusicPlayerService;

public class VirtualizerFragmentTest extends AppTestBase {

    /** The device's part that Robolectric leaves out: the visualizer's capture sizes. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // This shadow fixes a non-empty minimum and maximum capture size; only the test
            // annotated with this shadow uses it.
            return new int[]{128, 1024};
        }
    }

    private Activity open() {
        Activity activity = Robolectric.buildActivity(sah_Visulizer.class).setup().visible().get();
        // The 100 ms idle lets the screen's posted loading settle before the callers check the
        // list or the panels.
        idle(100);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int id, long thenWait) {
        activity.findViewById(id).performClick();
        // Callers pick the wait: 1500 ms where a song change must finish, 10 ms where only an
        // immediate view change is checked.
        idle(thenWait);
    }

    /** The player's debounces read the wall clock, which Robolectric leaves running. */
    private static void realWait(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted sleep becomes an AssertionError, so a test fails instead of going on
            // with a wait that was too short.
            throw new AssertionError(e);
        }
    }

    /**
     * Only nextInt(int) is overridden and its bound is ignored, so the given value comes back even
     * if it lies at or past the bound.
     */
    private static Random always(final int value) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    @Test
    public void songsAreListedPlayedSkippedPausedSoughtAndTheEqualizerReturnCloses() {
        createPlayerService();
        // The titles are added out of order; the later assertions imply the list shows them as
        // Alpha, Bravo, Charlie, so row 1 is Bravo.
        addSongs("Bravo", "Alpha", "Charlie");
        Activity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        list.getChildAt(1).performClick();
        idle(1500);
        assertEquals("Bravo", text(activity, R.id.text_name_song));
        assertEquals("Artist Bravo", text(activity, R.id.text_singer));
        assertTrue(MusicPlayerService.mMediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.visualizer_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_tuts).getVisibility());
        // Dismissing the tutorial must store false, so the tutorial overlay is not shown again.
        tap(activity, R.id.btn_understand, 10);
        assertFalse(new SharedPreferencesUtil1(app).getTuts());
        // Five seconds of playback are needed for both the bar and the elapsed-time text to move
        // off zero.
        idle(5000);
        assertTrue(((SeekBar) activity.findViewById(R.id.sb_media)).getProgress() > 0);
        assertFalse("0:00".equals(text(activity, R.id.time_start)));

        // Next from Bravo gives Charlie, next again wraps to Alpha, and previous from Alpha wraps
        // back to Charlie.
        tap(activity, R.id.next, 1500);
        assertEquals("Charlie", text(activity, R.id.text_name_song));
        tap(activity, R.id.next, 1500);
        assertEquals("Alpha", text(activity, R.id.text_name_song));
        tap(activity, R.id.previous, 1500);
        assertEquals("Charlie", text(activity, R.id.text_name_song));
        list.getChildAt(1).performClick();
        idle(1500);
        assertEquals("the first tapped song plays again", "Bravo", text(activity, R.id.text_name_song));

        // Each wait of more than 500 ms clears the play/pause debounce, so the tap that follows is
        // not dropped.
        realWait(600);
        tap(activity, R.id.play_or_pause, 1500);
        assertFalse(MusicPlayerService.mMediaPlayer.isPlaying());
        realWait(600);
        tap(activity, R.id.play_or_pause, 1500);
        assertTrue(MusicPlayerService.mMediaPlayer.isPlaying());

        SeekBar seek = activity.findViewById(R.id.sb_media);
        // x is the middle of the track between the paddings; the release is expected to seek to
        // 30000 ms, within 1000 ms.
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
        idle(10);
        assertEquals(30000, MusicPlayerService.mMediaPlayer.getCurrentPosition(), 1000);

        tap(activity, R.id.frgequalizer, 10);
        // The equalizer button starts its screen for result with request code 501, and a RESULT_OK
        // reply makes this screen finish.
        assertEquals(501, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(activity).receiveResult(new Intent(activity, sah_Setting.class), Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondPlayerScreenLeavesTheFirstOnesSongsAndPlayPause() {
        createPlayerService();
        addSongs("Bravo", "Alpha", "Charlie");
        Activity main = Robolectric.buildActivity(sah_MainActivity.class, new Intent()).setup().visible().get();
        // The main activity shows the same player page after its virtualizer entry is tapped and
        // 400 ms of idle.
        tap(main, R.id.layout_virtualizer, 400);
        RecyclerView list = main.findViewById(R.id.recycle_view);
        assertEquals(3, list.getAdapter().getItemCount());

        // A second player screen is opened over the first; the first one's list and play/pause
        // must keep working, and no toast may appear.
        open();
        assertEquals(3, list.getAdapter().getItemCount());
        realWait(600);
        tap(main, R.id.play_or_pause, 1500);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(MusicPlayerService.mMediaPlayer.isPlaying());
        realWait(600);
        tap(main, R.id.play_or_pause, 1500);
        assertFalse(MusicPlayerService.mMediaPlayer.isPlaying());
    }

    @Test
    public void aSeekOnAScreenRestoredWithoutItsPlayerServiceIsDropped() {
        // No player service is created here, so the seek below runs with no player behind it and
        // must only be ignored.
        Activity activity = open();
        SeekBar seek = activity.findViewById(R.id.sb_media);
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seek.getWidth() / 2f, seek.getHeight() / 2f, 0));
        idle(10);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tapsTooCloseTogetherAreDroppedAndAnEmptyListHasNoContent() {
        createPlayerService();
        Activity activity = open();
        // With the service created but no songs added, the empty-list text is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_no_content).getVisibility());
        realWait(600);
        // The first tap after a wait of more than 500 ms toasts "No Media"; the next two come
        // within 500 ms and add no toast, so the count stays at 1 until the tap after 600 ms more.
        tap(activity, R.id.play_or_pause, 10);
        assertEquals("No Media", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.play_or_pause, 10);
        realWait(200);
        tap(activity, R.id.play_or_pause, 10);
        assertEquals("taps within 500 ms of the last one are dropped", 1, ShadowToast.shownToastCount());
        realWait(600);
        tap(activity, R.id.play_or_pause, 10);
        assertEquals(2, ShadowToast.shownToastCount());

        View list = activity.findViewById(R.id.recycle_view);
        realWait(900);
        // The list toggle has an 800 ms debounce, so the taps are spaced 900 ms apart; the tap
        // between them leaves the list hidden.
        tap(activity, R.id.layout_list_song, 10);
        assertEquals(View.INVISIBLE, list.getVisibility());
        tap(activity, R.id.layout_list_song, 10);
        assertEquals("a toggle within 800 ms of the last is dropped", View.INVISIBLE, list.getVisibility());
        realWait(900);
        tap(activity, R.id.layout_list_song, 10);
        assertEquals(View.VISIBLE, list.getVisibility());

        for (int i = 0; i < 2; i++) {
            // Position 0 is reset before each call so that both next and previous start from the
            // same index on the empty playlist.
            sah_Constant.positionInAlbum = 0;
            if (i == 0) {
                MusicPlayerService.getInstance().clickNextMusic();
            } else {
                MusicPlayerService.getInstance().clickPreMusic();
            }
            // The IndexOutOfBoundsException comes from work that runs during idle, not from the
            // call itself, which sits outside the try; reaching the throw means no such error
            // happened.
            try {
                idle(10);
                throw new AssertionError("next and previous on an empty playlist have no song to play");
            } catch (IndexOutOfBoundsException expected) {
            }
        }
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void theVisualizerSwapsOnTapsAndTimeFollowsThePlayerAndHidesItsButtons() {
        createPlayerService();
        ActivityController<sah_Visulizer> screen = Robolectric.buildActivity(sah_Visulizer.class).setup().visible();
        idle(100);
        Activity activity = screen.get();
        Fragment host = ((sah_Visulizer) activity).getSupportFragmentManager().findFragmentById(R.id.frame_container)
                .getChildFragmentManager().findFragmentById(R.id.visualizer_fragment);
        assertTrue(host instanceof Visualizer_fragment);
        Fragment first = host.getFragmentManager().findFragmentById(R.id.frame1234);
        assertNotNull(first);

        // With nextInt fixed at 0, the next button swaps in fram1; with 5, the previous button
        // swaps in fram2, as the assertions show.
        Visualizer_fragment.rnd = always(0);
        tap(activity, R.id.btnnext1, 100);
        assertTrue(host.getFragmentManager().findFragmentById(R.id.frame1234) instanceof fram1);
        SeaBreathVisualizerView sea = (SeaBreathVisualizerView) fram1.playerPager.findViewWithTag("vv_sea");
        ShadowVisualizer capture = Shadow.extract(fram1.visualizer);
        // The capture source fills every waveform byte with 7, so the sea view's first stored byte
        // shows that capture data reached it.
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                java.util.Arrays.fill(waveform, (byte) 7);
                return Visualizer.SUCCESS;
            }
        });
        capture.triggerDataCapture();
        assertEquals(7, sea.mBytes[0]);

        Visualizer_fragment.rnd = always(5);
        tap(activity, R.id.btnPrevious, 100);
        Fragment panel = host.getFragmentManager().findFragmentById(R.id.frame1234);
        assertTrue(panel instanceof fram2 && panel.getView() instanceof DrawingPanel);
        // With no taps, 15000 ms of idle must swap in a different panel on its own.
        idle(15000);
        assertNotSame(panel, host.getFragmentManager().findFragmentById(R.id.frame1234));

        long now = SystemClock.uptimeMillis();
        // The same touch is sent twice, and the button state is compared across the second one;
        // this proves that each touch flips btnnext1 between gone and shown, whatever the first
        // touch left.
        host.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        boolean hidden = activity.findViewById(R.id.btnnext1).getVisibility() == View.GONE;
        host.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(hidden != (activity.findViewById(R.id.btnnext1).getVisibility() == View.GONE));

        screen.pause().stop().destroy();
        Fragment last = Visualizer_fragment.fragment;
        // After destroy, another 15000 ms must leave Visualizer_fragment.fragment unchanged, so
        // the timed swap no longer runs.
        idle(15000);
        assertSame("a closed screen swaps no more visualizers", last, Visualizer_fragment.fragment);
    }
}
