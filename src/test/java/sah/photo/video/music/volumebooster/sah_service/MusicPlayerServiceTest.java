/*
 * Robolectric tests of how MusicPlayerService reacts to outside controls: its broadcast actions,
 * its media-session callback, a media key handled by the framework session, the end of a song,
 * headset unplugging and audio focus. playFirstOfTwo creates the service, adds two songs to the
 * shared sah_Constant playlist and plays the first. With two songs, sah_Constant.positionInAlbum
 * moves between 0 and 1 and wraps both ways. sessionCallback and mediaButton reach private fields
 * by reflection. send broadcasts an action and idles 1500 ms so that the song change or pause has
 * taken effect before the assertions.
 */
package sah.photo.video.music.volumebooster.sah_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.Test;

import sah.photo.video.music.volumebooster.AppTestBase;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_equilizer.SongStruct;

public class MusicPlayerServiceTest extends AppTestBase {

    private MusicPlayerService playFirstOfTwo() {
        MusicPlayerService service = createPlayerService();
        sah_Constant.mListSongPlaylist.add(new SongStruct("/music/one.mp3", "One", "A", 60000, 1, "Album"));
        sah_Constant.mListSongPlaylist.add(new SongStruct("/music/two.mp3", "Two", "B", 60000, 1, "Album"));
        sah_Constant.isPlayingFirst = true;
        service.playSong("/music/one.mp3", "One", "A");
        // The 1500 ms idle lets preparation finish, so the player is already playing when a test
        // starts.
        idle(1500);
        assertTrue(service.isPlaying());
        return service;
    }

    /** The host's part: Robolectric's media controllers do not reach a session, so the test does. */
    private static MediaSessionCompat.Callback sessionCallback(MusicPlayerService service) throws Exception {
        // The getDeclaredField lookups throw NoSuchFieldException if a field is absent, and each
        // test fails through its throws clause.
        Field callback = MusicPlayerService.class.getDeclaredField("mMediaSessionCallback");
        callback.setAccessible(true);
        return (MediaSessionCompat.Callback) callback.get(service);
    }

    /** The host's part: the system hands a media key to the active session's framework callback. */
    private static void mediaButton(MusicPlayerService service, int keyCode) throws Exception {
        Field compat = MusicPlayerService.class.getDeclaredField("mMediaSessionCompat");
        compat.setAccessible(true);
        // The chain goes from the compat session to the framework MediaSession, to its private
        // mCallback message object, to that object's own mCallback, which is the framework
        // callback that receives the key.
        MediaSession session = (MediaSession) ((MediaSessionCompat) compat.get(service)).getMediaSession();
        Field handler = MediaSession.class.getDeclaredField("mCallback");
        handler.setAccessible(true);
        Object messages = handler.get(session);
        Field callback = messages.getClass().getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((MediaSession.Callback) callback.get(messages)).onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        idle(1500);
    }

    @Test
    public void broadcastsSessionControlsMediaButtonsAndSongEndsDriveThePlayer() throws Exception {
        MusicPlayerService service = playFirstOfTwo();
        // The play action toggles: the first send pauses and the second resumes.
        send("volume_booster_play");
        assertFalse(service.isPlaying());
        send("volume_booster_play");
        assertTrue(service.isPlaying());
        // Starting from 0, next goes to 1 and wraps to 0, then previous wraps to 1.
        send("volume_booster_next");
        assertEquals(1, sah_Constant.positionInAlbum);
        send("volume_booster_next");
        assertEquals("next wraps round", 0, sah_Constant.positionInAlbum);
        send("volume_booster_pre");
        assertEquals("previous wraps round", 1, sah_Constant.positionInAlbum);
        send("volum_booster_close_noti");
        assertFalse(service.isPlaying());

        MediaSessionCompat.Callback session = sessionCallback(service);
        session.onPlay();
        idle(1500);
        assertTrue(service.isPlaying());
        // The sequence continues from position 1: skip-to-next gives 0, the media next key gives
        // 1, and skip-to-previous gives 0.
        session.onSkipToNext();
        idle(1500);
        assertEquals(0, sah_Constant.positionInAlbum);
        mediaButton(service, KeyEvent.KEYCODE_MEDIA_NEXT);
        idle(1500);
        assertEquals(1, sah_Constant.positionInAlbum);
        session.onSkipToPrevious();
        idle(1500);
        assertEquals(0, sah_Constant.positionInAlbum);
        session.onPause();
        idle(1500);
        assertFalse(service.isPlaying());

        session.onPlay();
        idle(1500);
        // Ending the song at position 0 must move on to position 1 and keep playing.
        shadowOf(MusicPlayerService.mMediaPlayer).invokeCompletionListener();
        idle(1500);
        assertEquals("a song's end moves on", 1, sah_Constant.positionInAlbum);
        assertTrue(service.isPlaying());
    }

    @Test
    public void headsetUnplugAndLostFocusPauseButTheStickyStartDoesNot() {
        MusicPlayerService service = playFirstOfTwo();
        // An unplug broadcast arriving before any plug must not pause; this is the sticky start
        // named in the test title.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(1500);
        assertTrue("no headset at the start pauses nothing", service.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle(10);
        // Only an unplug that follows a plug pauses the player.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(1500);
        assertFalse(service.isPlaying());

        send("volume_booster_play");
        assertTrue(service.isPlaying());
        // A transient loss pauses and a later gain resumes within 2500 ms of idle, while a
        // permanent loss pauses.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle(1500);
        assertFalse(service.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(2500);
        assertTrue("a transient loss resumes on gain", service.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle(1500);
        assertFalse(service.isPlaying());
    }
}
