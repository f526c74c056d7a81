/*
 * Plays songs from the shared sah_Constant.mListSongPlaylist, indexed by
 * sah_Constant.positionInAlbum, through one static MediaPlayer whose audio session carries
 * equalizer, bass boost, virtualizer and reverb effects. Notification buttons, media-session
 * callbacks, headset and call listeners and audio-focus changes drive playback, largely through
 * playSong, pauseMedia, playMedia and clickPlayMusic. playSong resets and prepares the player;
 * onPrepared starts it along with a 100 ms ticker that posts the position on EventBus. A session
 * transport control, posted one second after playSong, clickPlayMusic, the close button or an
 * unplug, updates the session state and, below Android O, the custom notification. onCreate builds
 * the player and session before registering receivers, and onDestroy releases them.
 */
package sah.photo.video.music.volumebooster.sah_service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_activity.sah_Visulizer;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_equilizer.FileUtil;
import sah.photo.video.music.volumebooster.sah_equilizer.ImusicQueryFromMediaStore;
import sah.photo.video.music.volumebooster.sah_equilizer.MessageEvent;
import sah.photo.video.music.volumebooster.sah_equilizer.SharedPreferencesUtil1;
import sah.photo.video.music.volumebooster.sah_equilizer.ToastUtil;
import sah.photo.video.music.volumebooster.sah_equilizer.Utilities;
import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;

/**
 * Every listener interface here is registered on the player by createMedia, so each new player
 * reports prepare, completion, error, buffering, seek and info events back to this service.
 */
public class MusicPlayerService extends MediaBrowserServiceCompat implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {
    /**
     * Id under which showNotification posts the notification, with startForeground above API 15
     * and through NotificationManager below; closeNotification cancels the same id.
     */
    public static final int STATUS_BAR_NOTIFICATION = 10000;

    /**
     * createMedia assigns a fresh instance here, both at service creation and after an
     * IllegalStateException in clickPlayMusic, so a reference kept elsewhere can point at a
     * released player.
     */
    public static MediaPlayer mMediaPlayer;
    /**
     * Small and big notification layouts, built by showNotification only below Android O; the play
     * and pause handlers change their play-button icon and post the notification again.
     */
    static RemoteViews views, bigViews;
    /**
     * Assigned only in showNotification's pre-API-16 branch and set to null on close and destroy,
     * so the pre-API-16 notify and cancel calls depend on showNotification having run since then.
     */
    public static NotificationManager notificationmanager;
    /**
     * The four effect fields are created in createMedia on the player's audio session and released
     * in onDestroy.
     */
    public static Equalizer mEqualizer;
    public static BassBoost mBassbooter;
    public static Virtualizer mVirtualizer;
    /**
     * Set to the running instance in onCreate and returned by getInstance, which lets other
     * classes reach the player and effects.
     */
    public static MusicPlayerService mPlayListControlService;
    /**
     * Created when the class loads and shared by every instance; it carries the progress ticker
     * and the delayed resume after a transient focus loss, so removeCallbacks on it stops the
     * ticker.
     */
    private static Handler mHandler = new Handler();
    public static PresetReverb mReverb;
    public static String TAG = "MusicPlayerService";
    /**
     * status is the notification object used above API 15 and status1 the compat builder used
     * below; onPlay, onPause and clickPlayMusic post whichever one the API level uses.
     */
    Notification status;

    SharedPreferencesUtil sPre;
    public SharedPreferencesUtil1 sharedPreferencesUtil1;
    NotificationCompat.Builder status1;

    /**
     * Created in initMediaSession and released in onDestroy; several handlers post a transport
     * control to it one second later so its callbacks update playback state and the notification.
     */
    private MediaSessionCompat mMediaSessionCompat;
    /**
     * Replaced on every onStartCommand and unregistered in onDestroy.
     */
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        sPre = new SharedPreferencesUtil();
        mPlayListControlService = this;

        // Player and session are created before any receiver is registered, since the handlers
        // registered below use both.
        createMedia();
        initMediaSession();
        try{
            // The isRegistered check avoids a second registration, which EventBus rejects with an
            // EventBusException; registering also needs at least one @Subscribe method, which
            // getEventBus supplies.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        catch (EventBusException error){
            error.printStackTrace();
        }
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver also gets the current plug
        // state right after registering.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        IntentFilter filter = new IntentFilter();
        filter.addAction(sah_Constant.ACTION_CLOSE_NOTIFICATION);
        filter.addAction(sah_Constant.ACTION_PRE);
        filter.addAction(sah_Constant.ACTION_PLAY);
        filter.addAction(sah_Constant.ACTION_PAUSE);
        filter.addAction(sah_Constant.ACTION_NEXT);
        filter.addAction(sah_Constant.ACTION_CLICK_NOTIFICATION);
        // The notification's buttons built in showNotification send these actions.
        registerReceiver(ControllPlayerReceiver, filter);
    }

    public PresetReverb getmReverb() {
        return mReverb;
    }

    public static MusicPlayerService getInstance() {
        return mPlayListControlService;
    }

    /**
     * Receives every MessageEvent posted on the default bus, including the ones this service posts
     * itself; only the seek-bar start and stop messages are matched, and neither changes the
     * player.
     */
    @Subscribe
    public void getEventBus(MessageEvent event) {
        Integer position = -1;
        switch (event.getMessage()) {
            case sah_Constant.ACTION_START_CHANGE_SEEKBAR:
                break;
            case sah_Constant.ACTION_STOP_CHANGE_SEEKBAR:
                position = 1;
                break;

        }
    }

    /**
     * Handles the notification button broadcasts; an IllegalStateException from the player in
     * these handlers is printed and dropped.
     */
    public BroadcastReceiver ControllPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Play and pause share ACTION_PLAY, because the notification's play button sends
                // only that action and clickPlayMusic toggles on the player's current state.
                if (intent.getAction().equals(sah_Constant.ACTION_PLAY)) {
                    clickPlayMusic();
                    Log.e("Playcontrol","play/pause");
                } else if (intent.getAction().equals(sah_Constant.ACTION_NEXT)) {
                    clickNextMusic();
                } else if (intent.getAction().equals(sah_Constant.ACTION_PRE)) {
                    clickPreMusic();
                    Log.e("Playcontrol","pre");
                }


                else if (intent.getAction().equals(sah_Constant.ACTION_CLOSE_NOTIFICATION)) {
                    // Close pauses with a fade, tells subscribers, and sets clickCloseNotifi so
                    // the session pause fired a second later updates the playback state without
                    // posting the notification again.
                    Log.e("Close", "Pause");
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_PAUSE));
                    clickCloseNotifi = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMediaSessionCompat.getController().getTransportControls().pause();

                        }
                    }, 1000);
                    // Above API 15 the notification is the service's foreground notification, so
                    // stopForeground(true) removes it; below, closeNotification cancels it through
                    // NotificationManager and pauses directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        stopForeground(true);
                    } else {
                        closeNotification();
                    }

                    notificationmanager = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Set by the close action and cleared by the session's onPause right after it has skipped
     * posting the notification again.
     */
    public boolean clickCloseNotifi = false;

    /**
     * Keeps its own connected flag so only transitions change headsetSwitch: an unplug after a
     * plug sets 0, a plug after an unplug sets 1, and a repeated state leaves it alone.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        private boolean headsetConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the state extra still reaches the switch below with the last
            // recorded value.
            if (intent.hasExtra("state")) {
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    headsetSwitch = 0;
                } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    headsetConnected = true;
                    headsetSwitch = 1;
                }
            }
            // Acts on headsetSwitch rather than on this intent, so after an unplug every later
            // broadcast that does not record a plug pauses again. Example: the sticky broadcast at
            // registration with state 0 finds headsetConnected false, changes nothing, and the
            // initial value 1 leaves playback untouched.
            switch (headsetSwitch) {
                case (1):
                    //headsetConnected
                    break;
                case (0):
                    headsetDisconnected();
                    break;
            }
        }
    };
    /**
     * Starts at 1 so a first broadcast reporting an unplugged jack, with no plug recorded before
     * it, pauses nothing.
     */
    private int headsetSwitch = 1;

    @Override
    public void onDestroy() {
        Log.e("music service", "onDestroy: ");

        // Teardown undoes onCreate and onStartCommand, removing the bus registration, both
        // receivers and the phone listener first so no handler reaches the player while it is
        // being released.
        try{
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        catch (EventBusException e){
            e.printStackTrace();
        }
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(ControllPlayerReceiver);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Stops the progress ticker, which otherwise keeps reposting itself on the static handler
        // after the service is gone.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (mMediaSessionCompat != null) {
            mMediaSessionCompat.release();
            mMediaSessionCompat = null;
        }
        // Effects are released before the player whose audio session they are bound to.
        if (mReverb != null) {
            mReverb.release();
            mReverb = null;
        }

        if (mBassbooter != null) {
            mBassbooter.release();
            mBassbooter = null;
        }

        if (mVirtualizer != null) {
            mVirtualizer.release();
            mVirtualizer = null;
        }

        if (mEqualizer != null) {
            mEqualizer.release();
            mEqualizer = null;
        }

        // Mirrors the close action: the foreground notification is dropped above API 15, and
        // closeNotification cancels it below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mMediaPlayer.pause();
            stopForeground(true);
        } else {
            closeNotification();
        }
        // The released player stays in mMediaPlayer; clickPlayMusic builds a new one on the next
        // toggle. Focus is given up so no focus change reaches the released player.
        mMediaPlayer.release();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        notificationmanager = null;

        // -1 marks that no playlist entry is current; from -1, clickPreMusic wraps to the last
        // entry and clickNextMusic moves to index 0.
        sah_Constant.positionInAlbum = -1;

        super.onDestroy();
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public Equalizer getEqualizer() {
        return mEqualizer;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Installs a call listener that pauses on ringing or an active call and resumes once the
        // line is idle, but only when that call did the pausing.
        try {
            Log.d(TAG, "onStartCommand");
            telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            // The listener from an earlier start command is replaced, not added to.
            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            // Resumes through playMedia directly, without a session play or an
                            // EventBus message, so neither the session nor the subscribers are
                            // told.
                            if (mMediaPlayer != null) {
                                if (isPausedInCall) {
                                    isPausedInCall = false;
                                    playMedia(false);
                                }
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            // isPausedInCall is set only when playback was running, so an idle
                            // state after a call never starts music the user had paused.
                            if (mMediaPlayer.isPlaying()) {
                                pauseMedia();
                                isPausedInCall = true;
                            }
                            break;
                    }
                }
            };
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            // A failure here, such as a null telephony manager, is printed and the service still
            // starts.
            e.printStackTrace();
        }
        // Passes the start on to the base class through the deprecated onStart.
        super.onStart(intent, startId);

        // 0 equals Service.START_STICKY_COMPATIBILITY.
        return 0;
    }

    /**
     * The first tick comes 100 ms after the call; playSong removes all pending ticks before its
     * onPrepared starts the next chain.
     */
    public void updateProgressBar() {

        //Start Handler to Update Progress Bar
        mHandler.postDelayed(mUpdateTimeTask, 100);

    }

    /**
     * Reposts itself every 100 ms until playSong or onDestroy removes it. Each updateProgressBar
     * call adds another chain of ticks.
     */
    public Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // A position read that fails, as on a released player, leaves 0, so that tick reports
            // the start of the song.
            long currentMillis = 0;
            try {
                currentMillis = mMediaPlayer.getCurrentPosition();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // getDuration is read inside this try, so a failing read skips this tick's message but
            // not the repost below.
            try {
                EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_UPDATE_TIME,
                        Utilities.milliSecondsToTimer(currentMillis),
                        Utilities.getProgressPercentage(currentMillis, mMediaPlayer.getDuration())));

            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(this, 100);


        }

    };

    public BassBoost getmBassbooter() {
        return mBassbooter;
    }

    /**
     * Builds a fresh player wired to this service's listeners and four effects on its audio
     * session, then applies the stored effect settings; onCreate and clickPlayMusic's recovery
     * path call it.
     */
    public void createMedia() {


        // An exception from the player or an effect constructor lands in the empty outer catch,
        // leaving the later fields with their earlier values, or null on the first run.
        try {
            Log.d(TAG, "createMedia");
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnInfoListener(this);
            // The stream type is set while the player is still idle, before any data source.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Priority 0 is the normal effect priority; each effect is tied to this player's
            // session id, so effects made for an earlier player do not act on this one.
            mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
            mBassbooter = new BassBoost(0, mMediaPlayer.getAudioSessionId());
            mVirtualizer = new Virtualizer(0, mMediaPlayer.getAudioSessionId());
            sharedPreferencesUtil1 = new SharedPreferencesUtil1(getApplicationContext());
            mReverb = new PresetReverb(0, mMediaPlayer.getAudioSessionId());

            try {

                // The stored switch is the string "1" when effects are on; any other value
                // disables all four. A null value throws here and ends in the outer catch.
                if (sharedPreferencesUtil1.getEqualizerSwitch().equals("1")) {
                    mEqualizer.setEnabled(true);
                    mReverb.setEnabled(true);
                    mBassbooter.setEnabled(true);
                    mVirtualizer.setEnabled(true);
                    // The stored index is first cast straight to a preset; the ladder below then
                    // replaces it with the mapped preset for indexes 0 to 6, so only other values
                    // keep this cast.
                    mReverb.setPreset((short) (Integer.parseInt(sharedPreferencesUtil1.getReverbPreset())));
                    // The stored dial progress (0..18) scaled as EqualizerFragment sets it: 9 gives
                    // 9 * 1000 / 18 = 500. The virtualizer line below uses the same scale.
                    mBassbooter.setStrength((short) (((Integer.parseInt(sharedPreferencesUtil1.getBassBoostProgress())) * 1000) / 18));
                    mVirtualizer.setStrength((short) (((Integer.parseInt(sharedPreferencesUtil1.getVirtualizerProgress())) * 1000) / 18));


                    mMediaPlayer.attachAuxEffect(mBassbooter.getId());
                    mMediaPlayer.setAuxEffectSendLevel(1.0f);
                    // map the stored reverb index onto the PresetReverb preset
                    if (Integer.parseInt(sharedPreferencesUtil1.getReverbPreset()) == 0) {
                        mReverb.setPreset(PresetReverb.PRESET_NONE);

                    } else if (Integer.parseInt(sharedPreferencesUtil1.getReverbPreset()) == 1) {
                        sharedPreferencesUtil1.setReverbPreset("1");
                        mReverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                    } else if (Integer.parseInt(sharedPreferencesUtil1.getReverbPreset()) == 2) {
                        sharedPreferencesUtil1.setReverbPreset("2");
                        mReverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                    } else if (Integer.parseInt(sharedPreferencesUtil1.getReverbPreset()) == 3) {
                        sharedPreferencesUtil1.setReverbPreset("3");
                        mReverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                    } else if (Integer.parseInt(sharedPreferencesUtil1.getReverbPreset()) == 4) {
                        sharedPreferencesUtil1.setReverbPreset("4");
                        mReverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                    } else if (Integer.parseInt(sharedPreferencesUtil1.getReverbPreset()) == 5) {
                        sharedPreferencesUtil1.setReverbPreset("5");
                        mReverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                    } else if (Integer.parseInt(sharedPreferencesUtil1.getReverbPreset()) == 6) {
                        sharedPreferencesUtil1.setReverbPreset("6");
                        mReverb.setPreset(PresetReverb.PRESET_PLATE);
                    }

                } else {
                    mEqualizer.setEnabled(false);
                    mReverb.setEnabled(false);
                    mBassbooter.setEnabled(false);
                    mVirtualizer.setEnabled(false);

                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // parseInt failures are NumberFormatException, a subclass of
                // IllegalArgumentException, so a bad stored number ends the settings step here
                // with the effects partly configured.
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {

        }


    }

    public Virtualizer getmVirtualizer() {
        return mVirtualizer;
    }

    /**
     * Pauses at once without the fade pauseMedia uses, tells subscribers, then after one second
     * sends a session pause so onPause updates the playback state and the notification icon.
     */
    private void headsetDisconnected() {
        if (mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
            // The event is posted even when nothing was playing.
            EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_PAUSE));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMediaSessionCompat.getController().getTransportControls().pause();

            }
        }, 1000);
    }

    /**
     * Asks for permanent focus on the music stream; only a granted request returns true, and
     * onPlay changes nothing without it.
     */
    private boolean successfullyRetrievedAudioFocus() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * The session routes media buttons through the support library's MediaButtonReceiver and sends
     * transport controls to mMediaSessionCallback; publishing its token lets MediaBrowser clients
     * find it.
     */
    private void initMediaSession() {
        mMediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "VolumeBoosterMusicService",
                new ComponentName(getApplicationContext(), MediaButtonReceiver.class), null);

        mMediaSessionCompat.setCallback(mMediaSessionCallback);
        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);

        mMediaSessionCompat.setMediaButtonReceiver(
                PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0));

        setSessionToken(mMediaSessionCompat.getSessionToken());
    }

    /**
     * Runs on the thread pool and reads positionInAlbum only when the task runs, so a quick skip
     * before then publishes the newer entry's data.
     */
    private void initMediaSessionMetadata() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Do it in background
                MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

                // Album art for the current entry is looked up and decoded three times, once for
                // each bitmap key.
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                        FileUtil.loadBitmapFromUri(MusicPlayerService.this,
                                ImusicQueryFromMediaStore.getAlbumartURI(MusicPlayerService.this,
                                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getIdAbum()), null));
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                        FileUtil.loadBitmapFromUri(MusicPlayerService.this,
                                ImusicQueryFromMediaStore.getAlbumartURI(MusicPlayerService.this,
                                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getIdAbum()), null));
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART,
                        FileUtil.loadBitmapFromUri(MusicPlayerService.this,
                                ImusicQueryFromMediaStore.getAlbumartURI(MusicPlayerService.this,
                                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getIdAbum()), null));
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE,
                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getNameSong());
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,
                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getNameArtist());
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM,
                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getAlbum());
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
                        sah_Constant.mListSongPlaylist.size());
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS,
                        sah_Constant.mListSongPlaylist.size());

                mMediaSessionCompat.setMetadata(metadataBuilder.build());
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The state carries no position and speed 0; the progress shown inside the app comes from the
     * ticker's EventBus messages instead.
     */
    private void setMediaPlaybackState(int state) {
        PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
        playbackstateBuilder.setActions(getAvailablePlayerLockScreenActions());
        playbackstateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
        mMediaSessionCompat.setPlaybackState(playbackstateBuilder.build());

    }

    /**
     * The same five actions are offered in every state, so external controls can send play, pause
     * and skip whether or not music is playing.
     */
    private long getAvailablePlayerLockScreenActions() {
        return PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_PAUSE |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_PLAY_PAUSE;
    }

    /**
     * Receives the delayed transport controls posted by playSong, clickPlayMusic,
     * headsetDisconnected and the close action, along with media buttons and external controllers.
     */
    private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        static final String TAG = "MediaSession";

        @Override
        public void onPlay() {
            super.onPlay();

            // With focus denied, neither the session nor the player changes.
            if (successfullyRetrievedAudioFocus()) {
                mMediaSessionCompat.setActive(true);
                setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                // If onPrepared has already started the player, as after playSong when preparing
                // finishes within the one-second delay, only the session state and notification
                // are updated.
                if (!mMediaPlayer.isPlaying()) {
                    playMedia(false);
                    EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_PLAY));
                    Log.e(TAG, "ACTION_PLAY: ");
                }
                Log.e(TAG, "onPlay: ");

                // views and status exist only below Android O, where playSong builds them.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                    bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);

                    // Above API 15 status is posted again as the foreground notification; below,
                    // the compat builder is built and posted again.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                        startForeground(500, status);
                    else
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                }

            }
        }

        // Marks the session paused, pauses a still-playing player, switches the notification to
        // the play icon and posts it again unless the close action asked otherwise.
        @Override
        public void onPause() {
            super.onPause();
            // All steps share one catch, so a failure in any step skips the rest, including the
            // reset of clickCloseNotifi.
            try {

                setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                // When the pause came from clickPlayMusic or the close action, the faded pause
                // there has had a second to finish, so this often finds the player paused and only
                // updates state and icons.
                if (mMediaPlayer.isPlaying()) {
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_PAUSE));
                    Log.e(TAG, "ACTION_PAUSE: ");
                }


                Log.e(TAG, "onPause: ");

                views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                Log.d("Player Service", "Pause");
                // After the close action the notification stays removed; otherwise it is posted
                // again with the play icon.
                if (!clickCloseNotifi) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                        startForeground(500, status);
                    else
                        notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                }
                // Cleared here so only the one session pause that follows a close skips the
                // repost.
                clickCloseNotifi = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Player Service", "Play");

        }

        @Override
        public void onSkipToNext() {
            // Skip requests from the session take the same fade-and-advance path as the
            // notification's next and previous buttons.
            clickNextMusic();


        }

        @Override
        public void onSkipToPrevious() {
            clickPreMusic();
        }

        @Override
        public void onStop() {
            // A session stop ends the service, which then runs onDestroy's teardown.
            super.onStop();
            stopSelf();
        }
    };

    /**
     * Lowers the volume from 1.0 toward 0 in 0.1 steps every 30 ms on a pool thread, about 300 ms
     * in all, then pauses on the main thread in onPostExecute; a player that is not playing is
     * left alone.
     */
    public void pauseMedia() {


        if (mMediaPlayer.isPlaying()) {

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // fade out before pausing
                    for (float volume = 1.0f; volume > 0; volume -= 0.1f) {
                        mMediaPlayer.setVolume(volume, volume);

                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The volume stays at its faded level after the pause; playMedia fades back in
                    // from 0, and a focus gain or a skip sets it to 1.0.
                    mMediaPlayer.pause();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * isPausedInCall records a pause made by the call listener, isAudioLostTransient one made by a
     * transient focus loss, and isNewNotifySound a duck; the call listener and onAudioFocusChange
     * read them to decide whether to resume.
     */
    private boolean isPausedInCall = false, isAudioLostTransient = false, isNewNotifySound = false;

    /**
     * Starts the player on the main thread in onPreExecute, then raises the volume from 0 toward
     * 1.0 in 0.1 steps every 30 ms on a pool thread; a player already playing is left alone.
     */
    private void playMedia(boolean isClickNew) {

        if (!mMediaPlayer.isPlaying()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mMediaPlayer.start();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    // fade in after starting
                    for (float volume = 0.0f; volume < 1.0f; volume += 0.1f) {
                        mMediaPlayer.setVolume(volume, volume);

                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Only a true isClickNew starts another ticker chain.
            if (isClickNew)
                updateProgressBar();

        }
    }

    /**
     * Returns false instead of throwing when the player is released or otherwise unusable.
     */
    public boolean isPlaying(){
        try{
            return mMediaPlayer.isPlaying();
        }
        catch (Exception e){
            return false;
        }
    }
    public void playSong(String songPath, String namesong, String nameartist) {
        // Pending ticks are removed so only the chain onPrepared starts remains; reset returns the
        // player to the idle state that setDataSource requires, whatever state it was in.
        mHandler.removeCallbacks(mUpdateTimeTask);

        mMediaPlayer.reset();
        try {
            EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_UPDATE_SONG_INFO));
            // The custom notification is built only below Android O; from O on, only the session
            // reflects the song.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                showNotification(this, namesong, nameartist);
            }

            try {
                mMediaPlayer.setDataSource(songPath);
                // prepareAsync returns at once, and onPrepared starts playback when the player is
                // ready.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                initMediaSessionMetadata();

                // The session play one second later marks the session active and playing; onPlay
                // calls playMedia only if the player is not yet playing by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMediaSessionCompat.getController().getTransportControls().play();

                    }
                }, 1000);

            } catch (IOException e) {
                // A missing or unreadable file shows a toast and skips to the next entry, so each
                // failing entry passes control on to the one after it.
                ToastUtil.showToast(getApplicationContext(), "mp3 not found");
                e.printStackTrace();
                clickNextMusic();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, "Can not play this Song");
                clickNextMusic();
            }


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    /**
     * Toggles on the player's current state: a playing player is faded out and paused, anything
     * else is faded in; subscribers get the matching EventBus action, the session gets the
     * matching transport control a second later, and below Android O the notification icon flips
     * and is posted again.
     */
    public void clickPlayMusic() {
        try {
            if (mMediaPlayer.isPlaying()) {
                if (mMediaPlayer != null) {
                    pauseMedia();
                    EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_PAUSE));

                    // The delayed session pause runs onPause, which also posts the notification
                    // again unless the close flag is set.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMediaSessionCompat.getController().getTransportControls().pause();

                        }
                    }, 1000);

                    // views, bigViews and status exist only below Android O, as in the session's
                    // onPlay.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                        bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                        Log.d("Player Service", "Pause");
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                            startForeground(500, status);
                        else
                            notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                    }

                    Log.d("Player Service", "Pause");
                }
            } else {

                if (mMediaPlayer != null) {
                    playMedia(false);
                    EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_PLAY));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMediaSessionCompat.getController().getTransportControls().play();

                        }
                    }, 1000);
                    // views, bigViews and status exist only below Android O, as in the session's
                    // onPlay.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                        bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                            startForeground(500, status);
                        else
                            notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
                    }

                    Log.d("Player Service", "Play");
                }
            }
        } catch (IllegalStateException e) {
            // The unusable player is released and rebuilt by createMedia with all its listeners
            // and with effects bound to the new player's session.
            mMediaPlayer.release();
            createMedia();
            e.printStackTrace();
        }

    }

    /**
     * Fades out on a pool thread, then on the main thread moves to the next entry and plays it.
     */
    public void clickNextMusic() {
        Log.v("btnNext", "btnNext");

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (float volume = 1.0f; volume > 0; volume -= 0.1f) {
                    mMediaPlayer.setVolume(volume, volume);

                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Wraps from the last entry to 0. Example: with 5 songs, position 4 becomes 0 and
                // position 2 becomes 3; an empty playlist makes get(0) throw.
                if (sah_Constant.positionInAlbum < sah_Constant.mListSongPlaylist.size() - 1) {
                    sah_Constant.positionInAlbum++;
                } else {
                    sah_Constant.positionInAlbum = 0;
                }

                playSong(sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getSongpath(),
                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getNameSong(),
                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getNameArtist());

                // The fade left the volume near 0; full volume is restored right after playSong,
                // before the new song is prepared.
                mMediaPlayer.setVolume(1.0f, 1.0f);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Same fade as clickNextMusic, then steps back one entry with wrap-around and plays it.
     */
    public void clickPreMusic() {

        Log.d("btnPrevious", "btnPrevious");

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (float volume = 1.0f; volume > 0; volume -= 0.1f) {
                    mMediaPlayer.setVolume(volume, volume);

                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                Log.d(TAG, "onPostExecute: " + sah_Constant.positionInAlbum + "      " + sah_Constant.mListSongPlaylist.size());
                // Example: with 5 songs, position 0 becomes 4 and position 3 becomes 2; the -1 set
                // in onDestroy also becomes the last entry.
                if (sah_Constant.positionInAlbum > 0) {
                    sah_Constant.positionInAlbum--;
                } else {
                    sah_Constant.positionInAlbum = sah_Constant.mListSongPlaylist.size() - 1;
                }

                playSong(sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getSongpath(),
                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getNameSong(),
                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getNameArtist());
                mMediaPlayer.setVolume(1.0f, 1.0f);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Used below API 16, where the notification is posted through NotificationManager rather than
     * startForeground; the pause is immediate, without a fade.
     */
    public void closeNotification() {

        notificationmanager.cancel(STATUS_BAR_NOTIFICATION);

        Log.e("Close", "Pause");
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Advances the shared position with the same wrap as clickNextMusic even when
     * sah_Constant.isPlayingFirst is false, so only that flag decides whether the next entry
     * plays; exceptions, such as get(0) on an empty playlist, are printed.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        if (sah_Constant.positionInAlbum < sah_Constant.mListSongPlaylist.size() - 1) {
            sah_Constant.positionInAlbum++;
        } else {
            sah_Constant.positionInAlbum = 0;
        }
        try {
            if (sah_Constant.isPlayingFirst) {
                playSong(sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getSongpath(),
                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getNameSong(),
                        sah_Constant.mListSongPlaylist.get(sah_Constant.positionInAlbum).getNameArtist());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when prepareAsync from playSong finishes; it starts at whatever volume the player has
     * and restarts the ticker chain playSong removed.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mMediaPlayer.start();
        updateProgressBar();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Focus regained: after a transient loss that paused playback, clickPlayMusic resumes
            // it one second later and the flag clears. Otherwise, with no duck before it, a player
            // that is playing is toggled by clickPlayMusic, which pauses it.
            case (AudioManager.AUDIOFOCUS_GAIN):
                if (isAudioLostTransient) {
                    if (!mMediaPlayer.isPlaying()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickPlayMusic();
                            }
                        }, 1000);
                        isAudioLostTransient = false;
                    }
                } else {
                    if (!isNewNotifySound && mMediaPlayer.isPlaying()) {
                        clickPlayMusic();
                    }
                }
                // Either way the duck flag clears and full volume returns, ending any 0.3 duck.
                isNewNotifySound = false;
                mMediaPlayer.setVolume(1.0f, 1.0f);
                break;
            // Permanent loss toggles a playing player to paused; a later gain does not resume it,
            // because isAudioLostTransient stays false.
            case (AudioManager.AUDIOFOCUS_LOSS):
                if (mMediaPlayer.isPlaying()) {
                    clickPlayMusic();
                }
                break;
            // Transient loss pauses the same way but records it, so the next gain resumes.
            case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
                if (mMediaPlayer.isPlaying()) {
                    clickPlayMusic();
                    isAudioLostTransient = true;
                }
                break;
            // Duck: playback continues at 0.3 volume, and the flag stops the next gain from
            // toggling the player.
            case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK):
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(0.3f, 0.3f);
                }
                isNewNotifySound = true;
                break;
            default:
                break;
        }
    }

    /**
     * Returning null replaces MediaBrowserServiceCompat's binder, so a bind request gets no
     * browser interface.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Returning false leaves the error unhandled, so MediaPlayer then calls onCompletion, which
     * advances the playlist.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Decodes the disk_player drawable with default options; any Error, such as running out of
     * memory, or Exception yields null, so callers must handle null.
     */
    public Bitmap getDefaultAlbumArt(Context context) {
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            bm = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.disk_player, options);
        } catch (Error ee) {
        } catch (Exception e) {
        }

        return bm;
    }

    /**
     * Builds both layouts anew for each song, wires their buttons to the broadcasts
     * ControllPlayerReceiver handles, then posts the notification, as the foreground notification
     * above API 15 and through NotificationManager below.
     */
    private void showNotification(Context context, String name, String artist) {
        views = new RemoteViews(getPackageName(), R.layout.notification_music_bar);
        bigViews = new RemoteViews(getPackageName(), R.layout.notification_music_bar_big);

        Intent newIntent = new Intent(context, sah_Visulizer.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification body opens sah_Visulizer, reusing it if it is already on top.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                100, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // The previous intent is set only on the big layout.
        Intent previousIntent = new Intent(sah_Constant.ACTION_PRE);

        // All four broadcasts share request code 100, but PendingIntents with different actions do
        // not match, so each button keeps its own action.
        PendingIntent previousPendingIntent = PendingIntent.getBroadcast(context, 100,
                previousIntent, 0);


        Intent playIntent = new Intent(sah_Constant.ACTION_PLAY);

        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 100,
                playIntent, 0);


        Intent nextIntent = new Intent(sah_Constant.ACTION_NEXT);

        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 100,
                nextIntent, 0);

        Intent closeIntent = new Intent(sah_Constant.ACTION_CLOSE_NOTIFICATION);

        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 100,
                closeIntent, 0);


        views.setOnClickPendingIntent(R.id.layout_notification, contentIntent);
        bigViews.setOnClickPendingIntent(R.id.layout_notification, contentIntent);


        views.setOnClickPendingIntent(R.id.status_bar_play, playPendingIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_play, playPendingIntent);


        views.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_next, nextPendingIntent);

        bigViews.setOnClickPendingIntent(R.id.status_bar_prev, previousPendingIntent);

        views.setOnClickPendingIntent(R.id.status_bar_collapse, closePendingIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, closePendingIntent);


        // A new song is starting, so the button shows the pause icon.
        views.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
        bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);


        views.setTextViewText(R.id.status_bar_track_name, name);
        bigViews.setTextViewText(R.id.status_bar_track_name, name);

        views.setTextViewText(R.id.status_bar_artist_name, artist);
        bigViews.setTextViewText(R.id.status_bar_artist_name, artist);


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // The builder is built empty, and the custom layouts are set directly on the
            // Notification's fields.
            Notification.Builder builder = new Notification.Builder(context);
            status = builder.build();
            status.contentView = views;
            status.bigContentView = bigViews;
            status.flags = Notification.FLAG_AUTO_CANCEL;

            if (Build.VERSION.SDK_INT >= 21)
                status.icon = R.drawable.icon_noti;
            else
                status.icon = R.drawable.icon_noti;

            // Foreground status keeps the service running while music plays; the close action and
            // onDestroy call stopForeground to end it.
            startForeground(STATUS_BAR_NOTIFICATION, status);
        } else {
            // Kept in status1, which the play and pause updates post again.
            status1 = new NotificationCompat.Builder(
                    context)
                    .setTicker("iMusic").setContent(views)
                    .setAutoCancel(true);

            notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationmanager.notify(STATUS_BAR_NOTIFICATION, status1.build());
        }

    }

    /**
     * A null root refuses every MediaBrowser client connection.
     */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    }
}
