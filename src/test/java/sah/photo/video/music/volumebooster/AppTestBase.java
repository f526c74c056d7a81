/*
 * Before every test, resetHost undoes global state an earlier test may have left. It resets the
 * static fields of sah_Constant and MusicPlayerService and EventBus's default instance. It also
 * makes every MediaPlayer source openable and runs background tasks on the calling thread. The
 * remaining helpers drive the paused main looper, create services and seed the media store for
 * subclasses.
 */
package sah.photo.video.music.volumebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_service.MusicPlayerService;

/**
 * The host's part for the tests: a fresh app state, media that Robolectric's player can open,
 * background tasks run in place, services created as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void resetHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sah_Constant.currentPos = 0;
        sah_Constant.canClickMenu = false;
        sah_Constant.editing = false;
        sah_Constant.isPlayingFirst = false;
        sah_Constant.positionInAlbum = 0;
        sah_Constant.mListSongPlaylist = new ArrayList<>();
        // Dropped so no test sees a player or playlist control left by an earlier one.
        MusicPlayerService.mPlayListControlService = null;
        MusicPlayerService.mMediaPlayer = null;
        // The default bus is cleared by reflection, so the next EventBus.getDefault builds a new
        // bus with no subscribers from earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Unlike AppStart's single ringtone entry, every source is answered, with a 60000 ms
        // length that matches the duration addSongs gives each song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A task's background part finishes inside execute; anything it posts back to the main
        // thread still waits for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected void startServices() throws Exception {
        AppStart.startServices(app);
    }

    protected MusicPlayerService createPlayerService() {
        // Built directly rather than through startService, so it never enters the started-service
        // queue that startServices drains.
        return Robolectric.buildService(MusicPlayerService.class).create().startCommand(0, 1).get();
    }

    /**
     * Each title also yields the artist "Artist <title>" and the file name "<title>.mp3"; IS_MUSIC
     * is 1 so a query that keeps only music rows still includes it.
     */
    protected void addSongs(String... titles) {
        for (String title : titles) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, title);
            values.put(MediaStore.Audio.Media.ARTIST, "Artist " + title);
            values.put(MediaStore.Audio.Media.DURATION, 60000);
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
