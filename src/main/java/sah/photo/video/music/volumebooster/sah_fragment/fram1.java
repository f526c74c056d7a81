/*
 * Shows a one-page pager holding the sea visualizer view and, when randno is 0 or 1, connects the
 * platform audio Visualizer on the music player's session to it. onCreateView installs the adapter
 * and posts UpdateVisualizerRunnable 50 ms later. The runnable looks the page up by tag and hands
 * it to updateVisualizer. That method releases any earlier capture, opens a new one on
 * MusicPlayerService.mMediaPlayer and streams waveform bytes to the view.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_service.MusicPlayerService;

public class fram1 extends Fragment {

    public static StaticViewPager playerPager;
    public static PlayerPagerAdapter playerPagerAdapter;
    /**
     * Static, so one capture is shared by all fram1 instances; updateVisualizer releases the old
     * one before opening another.
     */
    public static Visualizer visualizer;
    public static Activity activity;
    Bitmap stubBitmap;
    public fram1() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment1, container, false);
        Log.e("count0","ghnfhfg");
        activity=getActivity();
        playerPager =  view.findViewById(R.id.player_view_pager);
        playerPagerAdapter = new PlayerPagerAdapter(getActivity());
        playerPager.setAdapter(playerPagerAdapter);
        if(Visualizer_fragment.randno<=1) {
            Visualizer_fragment.flag += 1;
            Handler handler_update = new Handler();
            // The delay lets the pager add its tagged page before the runnable looks it up.
            handler_update.postDelayed(new UpdateVisualizerRunnable(), 50);
        }

        return view;
    }

    public static void updateVisualizer(final VisualizerView visualizerView) {
        if (visualizer != null) {
            Log.e("visualizer12","visualizer");
            visualizer.release();

        }
        try {
            // Without a player no capture is opened, so the view gets no data.
            if(MusicPlayerService.mMediaPlayer!=null) {
                Log.e("visualizer","visualizer");
                visualizer = new Visualizer(MusicPlayerService.mMediaPlayer.getAudioSessionId());
                // Index 1 of the range is the largest supported capture size.
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                        try {
                        // If the tag lookup found no view this throws, and the exception is
                        // dropped for each capture.
                        visualizerView.updateVisualizer(bytes);
                        }
                        catch(NullPointerException e){}
                    }

                    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);
                visualizer.setEnabled(true);
            }
        } catch (Exception e) {
        }
    }
    class UpdateVisualizerRunnable implements Runnable {

        @Override
        public void run() {
            Log.e("count0", String.valueOf(Visualizer_fragment.randno));
                SeaBreathVisualizerView seaBreathVisualizerView = playerPager.findViewWithTag(sah_Constant.SEA_PAGE_TAG);
                updateVisualizer(seaBreathVisualizerView);
        }
    }
}
