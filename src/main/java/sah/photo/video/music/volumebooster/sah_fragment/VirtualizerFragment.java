/*
 * Shows a music player screen that swaps between a song list and a visualizer panel, with play or
 * pause, previous, next and a seek bar. onCreateView binds the views and starts
 * GetListAllListSongTask, which reads the song list off the UI thread and then installs the
 * RecyclerView adapter and fills the shared playlist. Tapping a song runs XuLyTuongTacItem, which
 * animates from the list to the visualizer and asks the MusicPlayerService singleton to play. The
 * service reports back through EventBus messages handled in getEventBus, which refresh the button
 * icon, song labels and seek bar. The static fields isPlayingFirst, positionInAlbum and
 * mListSongPlaylist from sah_Constant are shared with other code, and the fragment tracks the
 * player's position through them.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_activity.sah_MainActivity;
import sah.photo.video.music.volumebooster.sah_activity.sah_Setting;
import sah.photo.video.music.volumebooster.sah_adapter.sah_SongListAdapterRcv;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseCreative;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseObjectAnimator;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_equilizer.ImusicQueryFromMediaStore;
import sah.photo.video.music.volumebooster.sah_equilizer.MessageEvent;
import sah.photo.video.music.volumebooster.sah_equilizer.SharedPreferencesUtil1;
import sah.photo.video.music.volumebooster.sah_equilizer.SongStruct;
import sah.photo.video.music.volumebooster.sah_equilizer.ToastUtil;
import sah.photo.video.music.volumebooster.sah_equilizer.Utilities;
import sah.photo.video.music.volumebooster.sah_service.MusicPlayerService;

import static sah.photo.video.music.volumebooster.sah_constant.sah_Constant.isPlayingFirst;
import static sah.photo.video.music.volumebooster.sah_constant.sah_Constant.mListSongPlaylist;
import static sah.photo.video.music.volumebooster.sah_constant.sah_Constant.positionInAlbum;

/**
 * The fragment is its own click listener for the control buttons and the listener of sbMedia, so
 * onClick works out which control was tapped by comparing the view with each field.
 */
public class VirtualizerFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    private WebView wvAds;
    private FrameLayout frGiftAds;
    /**
     * Scratch value for both tap guards in onClick, holding the milliseconds since the last
     * accepted tap.
     */
    private long delta;
    private LinearLayout controlMedia;
    public static boolean loadAdOK;
    private Random random;
    /**
     * Gift numbers already drawn in the current round of ten; GiftClickListener adds to it and
     * empties it.
     */
    private ArrayList<Integer> arrRandomNum;
    LinearLayoutManager linearLayoutManager;
    private SharedPreferencesUtil1 sharedPreferencesUtil1;
    private TextView txt_title_music_player;
    private ImageButton btn_back_music_player;
    private RelativeLayout toolbar;
    FrameLayout frgequalizer;
    private RelativeLayout layoutVisualizer;
    private FrameLayout layoutListSong;
    private View viewTust;
    private ProgressBar loadingView;
    private RecyclerView recycleView;
    private TextView textNoContent;
    private sah_SongListAdapterRcv mMusicFragmentAdapter;
    private MusicPlayerService musicPlayerService;
    private ArrayList<SongStruct> mSongsStructArrayList;
    /**
     * Time of the last play or pause tap, starting at construction, used to ignore taps that come
     * less than 500 ms apart.
     */
    private long timeClickPause = System.currentTimeMillis();
    private LinearLayout layoutNameSong;
    private TextView textNameSong;
    private TextView textSinger;
    private SeekBar sbMedia;
    private TextView timeStart;
    private TextView timeTotal;
    private ImageView previous;
    private ImageView playOrPause;
    private ImageView next;
    private FrameLayout visualizerView;
    /**
     * Time of the last list or visualizer toggle. Because it starts at construction, taps on
     * layoutListSong in the first 800 ms are ignored.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Read from preferences once in onCreateView, so a value stored later by btnUnderstand is only
     * seen when the view is created again.
     */
    private boolean enableTuts;
    private FrameLayout mVisualizerView;

    private ImageButton btnUnderstand;
    private LinearLayout layoutTutsVisualizer;
    /**
     * Adapter position of the song this fragment last started; -1 means none, so the first tap on
     * any song always plays it.
     */
    private int currentPlaying = -1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The navigation bar color needs API 21, so it is set only on Lollipop and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(),R.color.color_nagava));
        }
        Window window = getActivity().getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the status bar itself, which setStatusBarColor below needs.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.setStatusBarColor(ContextCompat.getColor(getContext(),R.color.color_status_bar));
        }

        View view = inflater.inflate(R.layout.fragment_virtualizer, container, false);
        sharedPreferencesUtil1 = new SharedPreferencesUtil1(getContext());
        txt_title_music_player = view.findViewById(R.id.txt_title_music_player);
        btn_back_music_player = view.findViewById(R.id.btn_back_music_player);
        toolbar = view.findViewById(R.id.toolbar);
        layoutVisualizer = view.findViewById(R.id.layout_visualizer);
        recycleView = view.findViewById(R.id.recycle_view);
        loadingView = view.findViewById(R.id.loading_view);
        textNoContent = view.findViewById(R.id.text_no_content);
        controlMedia = view.findViewById(R.id.control_media);
        frgequalizer = view.findViewById(R.id.frgequalizer);
        frgequalizer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opened for a result with request code 501 from the activity, so that
                // sah_Visulizer.onActivityResult sees 501 as written.
                getActivity().startActivityForResult(new Intent(getActivity(), sah_Setting.class), 501);
            }
        });
        arrRandomNum = new ArrayList<>();
        random = new Random();
        layoutNameSong = view.findViewById(R.id.layout_name_song);
        textNameSong = view.findViewById(R.id.text_name_song);
        textSinger = view.findViewById(R.id.text_singer);
        sbMedia = view.findViewById(R.id.sb_media);
        // Progress is kept in 0..100, the same scale that onStopTrackingTouch turns back into
        // milliseconds.
        sbMedia.setMax(100);
        sbMedia.setOnSeekBarChangeListener(this);
        timeStart = view.findViewById(R.id.time_start);
        timeTotal = view.findViewById(R.id.time_total);
        layoutListSong = view.findViewById(R.id.layout_list_song);
        frGiftAds = view.findViewById(R.id.fr_gift);
        viewTust = view.findViewById(R.id.hand_tuts);
        previous = view.findViewById(R.id.previous);
        next = view.findViewById(R.id.next);
        playOrPause = view.findViewById(R.id.play_or_pause);
        mVisualizerView = view.findViewById(R.id.visualizer_view);
        layoutTutsVisualizer = view.findViewById(R.id.rl_tuts);
        btnUnderstand = view.findViewById(R.id.btn_understand);
        btnUnderstand.setOnClickListener(this);
        // The screen opens on the list, with the visualizer and the tutorial overlay hidden until
        // a song is tapped or the list is toggled.
        mVisualizerView.setVisibility(View.INVISIBLE);
        layoutTutsVisualizer.setVisibility(View.INVISIBLE);
        enableTuts = sharedPreferencesUtil1.getTuts();
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        playOrPause.setOnClickListener(this);
        btn_back_music_player.setOnClickListener(this);
        layoutListSong.setOnClickListener(this);
        frGiftAds.setOnClickListener(new GiftClickListener());
        initForVisulizer();
        mSongsStructArrayList = new ArrayList<>();
        musicPlayerService = new MusicPlayerService();
        // The first icon comes from isPlaying on the instance made here; after that, ACTION_PLAY
        // and ACTION_PAUSE events keep the icon in step.
        if (musicPlayerService.isPlaying())
        {
            playOrPause.setImageResource(R.drawable.ic_pause);
        } else
        {
            playOrPause.setImageResource(R.drawable.ic_play_media);
        }
        // isPlayingFirst is shared state meaning a song has been started, so the name labels show
        // only once something has played.
        if (isPlayingFirst)
        {
            layoutNameSong.setVisibility(View.VISIBLE);
            updateSongInfor();
        } else
        {
            layoutNameSong.setVisibility(View.GONE);
        }
        // Songs are loaded on the thread pool executor so the MediaStore query does not block the
        // UI. Until onPostExecute runs, mSongsStructArrayList stays empty and the play button only
        // shows "No Media".
        GetListAllListSongTask getListAllListSongTask = new GetListAllListSongTask(getActivity());
        getListAllListSongTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        sah_Constant.currentPos = 4;
        return view;
    }

    /**
     * Called by both adapter listeners with the tapped position. It always runs the switch to the
     * visualizer, but it starts playback only when the position differs from currentPlaying, so
     * tapping the playing song again only changes the view.
     */
    public void XuLyTuongTacItem(int position)
    {
        //ẩn danh sách nhạc => hiện visualizer
        sah_BaseCreative listToVisualizer = new sah_BaseCreative();
        // The list shrinks to scale 0 while the visualizer fades from alpha 0 to 1;
        // ItemAnimationListener then finishes the switch by changing visibility.
        ObjectAnimator shrinkX = ObjectAnimator.ofFloat(recycleView, sah_BaseObjectAnimator.SCALE_X, 1, 0);
        ObjectAnimator shrinkY = ObjectAnimator.ofFloat(recycleView, sah_BaseObjectAnimator.SCALE_Y, 1, 0);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mVisualizerView, sah_BaseObjectAnimator.ALPHA, 0, 1);
        listToVisualizer.addAnimator(shrinkX);
        listToVisualizer.addAnimator(shrinkY);
        listToVisualizer.addAnimator(fadeIn);
        listToVisualizer.startAnimationTogether();
        listToVisualizer.addListener(new ItemAnimationListener());
        //hiện tắt thanh status bar
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (position != currentPlaying)
        {
            currentPlaying = position;
            // positionInAlbum and isPlayingFirst are written before playSong so that
            // updateSongInfor, run on the service's ACTION_UPDATE_SONG_INFO, reads the new entry
            // from mListSongPlaylist.
            positionInAlbum = position;
            isPlayingFirst = true;

            layoutNameSong.setVisibility(View.VISIBLE);
            musicPlayerService = MusicPlayerService.getInstance();
            musicPlayerService.playSong(mListSongPlaylist.get(positionInAlbum).getSongpath(), mListSongPlaylist.get(positionInAlbum).getNameSong(), mListSongPlaylist.get(positionInAlbum).getNameArtist());
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            // EventBus throws EventBusException on a second registration of the same subscriber,
            // so the check keeps a fragment started again from failing.
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Unregistering here stops the bus from calling getEventBus after the fragment is
            // destroyed.
            if (EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Draws a number from 0 to 5 and only logs it. It is also run from onResume and at the end of
     * the list-to-visualizer animation.
     */
    public void initForVisulizer()
    {
        try
        {
            int x = new Random().nextInt(6);
            Log.e("musicplayer", "effect : " + x);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs for each MessageEvent posted on the default bus, including the ACTION_PRE, ACTION_NEXT
     * and seek bar messages this fragment posts itself. Messages without a case here are ignored.
     */
    @Subscribe
    public void getEventBus(MessageEvent event)
    {
        switch (event.getMessage())
        {
            case sah_Constant.ACTION_PLAY:
                Log.d("getEventBus11", "ACTION_PLAY");
                // The name labels are shown on play because playback may have been started by
                // another screen, when isPlayingFirst was false at creation.
                layoutNameSong.setVisibility(View.VISIBLE);
                playOrPause.setImageResource(R.drawable.ic_pause);
                break;
            case sah_Constant.ACTION_PAUSE:
                Log.d("getEventBus11", "ACTION_PAUSE");
                playOrPause.setImageResource(R.drawable.ic_play_media);
                break;
            case sah_Constant.ACTION_UPDATE_SONG_INFO:
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                // Next, previous and a song's end change the song too, so a later tap on the
                // first tapped song plays it again.
                currentPlaying = positionInAlbum;
                mMusicFragmentAdapter.notifyDataSetChanged();
                playOrPause.setImageResource(R.drawable.ic_pause);
                updateSongInfor();
                break;
            case sah_Constant.ACTION_UPDATE_TIME:
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                updateSeekBar(event);
                break;
        }
    }

    /**
     * Copies title, artist and total time of mListSongPlaylist at positionInAlbum into the labels.
     * If the list is empty or the index is out of range, the exception is printed and the labels
     * keep their old text.
     */
    public void updateSongInfor()
    {
        try
        {
            textNameSong.setText(mListSongPlaylist.get(positionInAlbum).getNameSong());
            textSinger.setText(mListSongPlaylist.get(positionInAlbum).getNameArtist());
            timeTotal.setText("" + Utilities.milliSecondsToTimer(mListSongPlaylist.get(positionInAlbum).getDurationSong()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The event carries progress already on the 0..100 scale of sbMedia, plus the elapsed time as
     * a ready-made string.
     */
    public void updateSeekBar(MessageEvent event)
    {
        sbMedia.setProgress(event.getmProgress());
        timeStart.setText(event.getmCurrentTime());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        initForVisulizer();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view)
    {
        try
        {

            {
                // Play or pause tap: the first press starts entry 0 of the playlist, later presses
                // toggle the existing player through clickPlayMusic.
                if (view == playOrPause)
                {
                    try
                    {
                        delta = System.currentTimeMillis() - timeClickPause;
                        Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);
                        // A rejected tap also resets timeClickPause, so steady fast tapping keeps
                        // being ignored. With an accepted tap at 0 ms, taps at 300 and 600 ms are
                        // both dropped, because 600 - 300 = 300 < 500.
                        if (delta < 500)
                        {
                            timeClickPause = System.currentTimeMillis();
                            return;
                        }
                        if (!mSongsStructArrayList.isEmpty())
                        {
                            musicPlayerService = MusicPlayerService.getInstance();
                            // No song has been started yet, so playback starts at index 0 and the
                            // shared flag is set for later taps.
                            if (!isPlayingFirst)
                            {
                                isPlayingFirst = true;
                                positionInAlbum = 0;
                                layoutNameSong.setVisibility(View.VISIBLE);
                                musicPlayerService.playSong(mListSongPlaylist.get(positionInAlbum).getSongpath(), mListSongPlaylist.get(positionInAlbum).getNameSong(), mListSongPlaylist.get(positionInAlbum).getNameArtist());
                            } else if (musicPlayerService.getMediaPlayer() != null)
                            {
                                isPlayingFirst = true;
                                musicPlayerService.clickPlayMusic();
                            }
                        } else
                        {
                            ToastUtil.showToast(getContext(), "No Media");
                        }
                        timeClickPause = System.currentTimeMillis();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else if (view == previous)
                {
                    // The bus message is posted before the service call, so subscribers see
                    // ACTION_PRE before the service changes the song.
                    EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_PRE));
                    musicPlayerService = MusicPlayerService.getInstance();
                    musicPlayerService.clickPreMusic();
                } else if (view == next)
                {
                    EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_NEXT));
                    musicPlayerService = MusicPlayerService.getInstance();
                    musicPlayerService.clickNextMusic();
                } else if (view == layoutListSong)
                {
                    delta = System.currentTimeMillis() - startTime;
                    Log.e("test_click", "delta : " + delta + "   start time = " + startTime);
                    // The 800 ms guard matches the reveal animations below, so a toggle cannot
                    // start while the last one is still running. A rejected tap does not move
                    // startTime.
                    if (delta < 800)
                    {
                        return;
                    }
                    // An INVISIBLE list means the visualizer is showing, so this branch reveals
                    // the list again and scrolls it to the current song.
                    if (recycleView.getVisibility() == View.INVISIBLE)
                    {
                        layoutTutsVisualizer.setVisibility(View.INVISIBLE);
                        recycleView.setVisibility(View.VISIBLE);
                        recycleView.scrollToPosition(positionInAlbum);
                        // The layout manager is only assigned in onPostExecute; it scrolls the
                        // current song to 10 px from the top.
                        linearLayoutManager.scrollToPositionWithOffset(positionInAlbum, 10);
                        mVisualizerView.setVisibility(View.INVISIBLE);
                        //show recycle view. => hiện status bar
                        sah_BaseCreative showList = new sah_BaseCreative();
                        ObjectAnimator growListX = ObjectAnimator.ofFloat(recycleView, sah_BaseObjectAnimator.SCALE_X, 0, 1).setDuration(800);
                        ObjectAnimator growListY = ObjectAnimator.ofFloat(recycleView, sah_BaseObjectAnimator.SCALE_Y, 0, 1).setDuration(800);
                        showList.addAnimator(growListX);
                        showList.addAnimator(growListY);
                        showList.startAnimationTogether();
                        showList.addListener(new ListRevealListener());
                        //bỏ full scrren
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else
                    {
                        //full screen
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        // Visualizer branch: hides the list, shows the tutorial overlay only while
                        // enableTuts is true, and grows the visualizer from scale 0 to 1 over 800
                        // ms.
                        recycleView.setVisibility(View.INVISIBLE);
                        if (enableTuts) layoutTutsVisualizer.setVisibility(View.VISIBLE);
                        mVisualizerView.setVisibility(View.VISIBLE);
                        sah_BaseCreative showVisualizer = new sah_BaseCreative();
                        ObjectAnimator growVisualizerX = ObjectAnimator.ofFloat(mVisualizerView, sah_BaseObjectAnimator.SCALE_X, 0, 1).setDuration(800);
                        ObjectAnimator growVisualizerY = ObjectAnimator.ofFloat(mVisualizerView, sah_BaseObjectAnimator.SCALE_Y, 0, 1).setDuration(800);
                        showVisualizer.addAnimator(growVisualizerX);
                        showVisualizer.addAnimator(growVisualizerY);
                        showVisualizer.startAnimationTogether();
                        showVisualizer.addListener(new VisualizerRevealListener());

                    }
                    // startTime is updated only after an accepted toggle, which starts the next
                    // 800 ms window.
                    startTime = System.currentTimeMillis();
                } else if (view == btnUnderstand)
                {
                    hideTuts();
                    // Storing false keeps the tutorial hidden the next time the view is created.
                    sharedPreferencesUtil1.setTuts(false);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fades the tutorial overlay to alpha 0 over 1000 ms without changing its visibility, so the
     * layout stays VISIBLE but transparent.
     */
    private void hideTuts()
    {
        try
        {
            sah_BaseCreative animatorSet = new sah_BaseCreative();
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(layoutTutsVisualizer, sah_BaseObjectAnimator.ALPHA, 1, 0);
            animatorSet.addAnimator(fadeOut);
            animatorSet.setDuration(1000);
            animatorSet.startAnimationTogether();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        Log.d("seekbar1", "onProgressChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        Log.d("seekbar1", "onStartTrackingTouch");
        // Tells other subscribers that the user has started dragging; on release,
        // ACTION_STOP_CHANGE_SEEKBAR is posted before the seek.
        EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_START_CHANGE_SEEKBAR));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        Log.d("seekbar1", "onStopTrackingTouch");
        EventBus.getDefault().post(new MessageEvent(sah_Constant.ACTION_STOP_CHANGE_SEEKBAR));
        // Converts the 0..100 progress to a position in milliseconds using the current media
        // player's duration. With no player service yet, the drag is dropped.
        try
        {
            // For example, progress 25 on a 200000 ms track gives a position of about 50000 ms.
            int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), MusicPlayerService.getInstance().getMediaPlayer().getDuration());
            musicPlayerService = MusicPlayerService.getInstance();
            musicPlayerService.getMediaPlayer().seekTo(currentPosition);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so its callbacks can reach the fragment's views and fields directly.
     * onPreExecute and onPostExecute run on the UI thread, and only doInBackground runs on the
     * pool thread.
     */
    public class GetListAllListSongTask extends AsyncTask<Void, Void, ArrayList<SongStruct>>
    {
        ArrayList<SongStruct> arrayList;
        Context mContext;

        public GetListAllListSongTask(Context context)
        {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute()
        {
            arrayList = new ArrayList<>();
            loadingView.setVisibility(View.VISIBLE);
            textNoContent.setVisibility(View.GONE);
            // The shared playlist is emptied before the query starts, so indexes into it taken
            // during loading fail.
            mListSongPlaylist.clear();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<SongStruct> doInBackground(Void... voids)
        {
            arrayList = ImusicQueryFromMediaStore.getAllListSong(mContext);
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<SongStruct> arrayList)
        {
            super.onPostExecute(arrayList);
            // A null result shows the "no content" text, and only the empty case also hides the
            // spinner.
            if (arrayList == null)
            {
                textNoContent.setVisibility(View.VISIBLE);
            } else if (arrayList.isEmpty())
            {
                textNoContent.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else
            {
                // In both branches below, mSongsStructArrayList becomes the loaded list and the
                // shared playlist is replaced by getdatawithoutads; the branches differ only in
                // the click listener class given to the adapter.
                mListSongPlaylist = mSongsStructArrayList;
                loadingView.setVisibility(View.GONE);
                // sah_MainActivity.loadOK chooses which listener class is attached; both forward
                // the tapped position to XuLyTuongTacItem.
                if (sah_MainActivity.loadOK)
                {
                    Log.e("test_ads", "đã có ads cho list nhạc");
                    mMusicFragmentAdapter = new sah_SongListAdapterRcv(mContext, arrayList, getActivity());
                    linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    recycleView.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.scrollToPositionWithOffset(0, 10);
                    recycleView.setHasFixedSize(true);
                    mSongsStructArrayList = this.arrayList;
                    mListSongPlaylist = ImusicQueryFromMediaStore.getdatawithoutads();
                    mMusicFragmentAdapter.setListener(new AdsSongClickListener());
                    recycleView.setAdapter(mMusicFragmentAdapter);
                    mMusicFragmentAdapter.notifyDataSetChanged();
                } else
                {
                    Log.e("test_ads", "không có ads cho list nhạc");
                    mMusicFragmentAdapter = new sah_SongListAdapterRcv(mContext, arrayList, getActivity());
                    linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    recycleView.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.scrollToPositionWithOffset(0, 10);
                    recycleView.setHasFixedSize(true);
                    mSongsStructArrayList = this.arrayList;
                    mListSongPlaylist = ImusicQueryFromMediaStore.getdatawithoutads();
                    mMusicFragmentAdapter.setListener(new SongClickListener());
                    recycleView.setAdapter(mMusicFragmentAdapter);
                    mMusicFragmentAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Passes the adapter position unchanged, so XuLyTuongTacItem uses it directly as an index
         * into mListSongPlaylist.
         */
        class SongClickListener implements sah_SongListAdapterRcv.CommucationListSong
        {
            @Override
            public void clickSong(int position)
            {
                XuLyTuongTacItem(position);
            }
        }

        class AdsSongClickListener implements sah_SongListAdapterRcv.CommucationListSong
        {
            @Override
            public void clickSong(int position)
            {
                XuLyTuongTacItem(position);
            }
        }
    }

    /**
     * Every callback is empty, so attaching this listener to the visualizer reveal causes no
     * action when the animation ends.
     */
    class VisualizerRevealListener implements Animator.AnimatorListener
    {

        @Override
        public void onAnimationStart(Animator animator)
        {

        }

        @Override
        public void onAnimationEnd(Animator animator)
        {

        }

        @Override
        public void onAnimationCancel(Animator animator)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animator)
        {

        }
    }

    /**
     * Every callback is empty; the list is made visible before its reveal starts, so nothing is
     * left to do at its end.
     */
    class ListRevealListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationStart(Animator animator)
        {

        }

        @Override
        public void onAnimationEnd(Animator animator)
        {

        }

        @Override
        public void onAnimationCancel(Animator animator)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animator)
        {

        }

    }

    /**
     * Draws numbers 0..9 without repeats within a round and only logs them.
     */
    class GiftClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // draw a number 0-9 not yet used in the current round
            int x = random.nextInt(10);
            // Retries until an unused number comes up; after nine draws only one value is left, so
            // this loop may take several tries.
            while (arrRandomNum.contains(x))
            {
                x = random.nextInt(10);
            }
            Log.e("test_gift", "x = " + x);
            arrRandomNum.add(x);
            // The tenth draw completes the round; clearing the list lets all ten values be drawn
            // again, so the loop above always finds one.
            if (arrRandomNum.size() == 10)
            {
                arrRandomNum.clear();
            }
        }
    }

    class ItemAnimationListener implements Animator.AnimatorListener
    {
        @Override
        public void onAnimationStart(Animator animator)
        {

        }

        /**
         * Only the end callback does anything. It runs after the list has shrunk to scale 0 in
         * XuLyTuongTacItem.
         */
        @Override
        public void onAnimationEnd(Animator animator)
        {
            // Sets the list INVISIBLE, the state the layoutListSong branch of onClick checks to
            // decide that the visualizer is showing.
            recycleView.setVisibility(View.INVISIBLE);
            mVisualizerView.setVisibility(View.VISIBLE);
            if (enableTuts) layoutTutsVisualizer.setVisibility(View.VISIBLE);
            initForVisulizer();
        }

        @Override
        public void onAnimationCancel(Animator animator)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animator)
        {

        }
    }
}
