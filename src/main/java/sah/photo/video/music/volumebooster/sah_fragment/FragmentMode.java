/*
 * Builds the mode page: the radio group shows and sets the ringer mode, and each seek bar is tied
 * to one audio stream, set to that stream's range and current volume. Creating the view also
 * slides it in and blocks menu clicks until the slide ends, through the shared sah_Constant fields
 * currentPos and canClickMenu.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseCreative;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseObjectAnimator;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;

/**
 * The phone's sound mode: the ringer mode (normal, vibrate, silent) and one volume bar for each
 * stream that the booster knows.
 */
public class FragmentMode extends Fragment {
    /**
     * STREAMS[i] pairs with SEEKBARS[i], so both arrays must keep the same order and length.
     */
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM};
    private static final int[] SEEKBARS = {R.id.sb_mode_media, R.id.sb_mode_system,
            R.id.sb_mode_notification, R.id.sb_mode_phone, R.id.sb_mode_alarm};
    private AudioManager audioManager;
    private RadioGroup rgRingerMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mode, container, false);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        rgRingerMode = view.findViewById(R.id.rg_ringer_mode);
        // The current mode is shown before the listener is set, so checking its button does not
        // write the mode back.
        showRingerMode();
        rgRingerMode.setOnCheckedChangeListener(new RingerModeListener());
        for (int i = 0; i < STREAMS.length; i++) {
            SeekBar seekBar = view.findViewById(SEEKBARS[i]);
            seekBar.setMax(audioManager.getStreamMaxVolume(STREAMS[i]));
            seekBar.setProgress(audioManager.getStreamVolume(STREAMS[i]));
            // The listener is attached after the initial progress, and it also skips changes not
            // made by the user, so opening the page never changes a volume.
            seekBar.setOnSeekBarChangeListener(new StreamVolumeListener(STREAMS[i]));
        }

        // Menu clicks stay blocked while the page slides in, from the side of the tab it left.
        sah_Constant.canClickMenu = false;
        sah_BaseCreative creative = new sah_BaseCreative();
        creative.addAnimator(ObjectAnimator.ofFloat(view, sah_BaseObjectAnimator.TRANSLATION_X,
                sah_Constant.currentPos > 3 ? -800 : 800, 0));
        creative.setDuration(300);
        creative.startAnimationTogether();
        creative.addListener(new SlideInListener());
        // This page's index is 3; recording it lets the next page pick its slide side.
        sah_Constant.currentPos = 3;
        return view;
    }

    private void showRingerMode() {
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                rgRingerMode.check(R.id.rb_mode_silent);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                rgRingerMode.check(R.id.rb_mode_vibrate);
                break;
            default:
                // Any mode other than silent or vibrate is shown as normal.
                rgRingerMode.check(R.id.rb_mode_normal);
                break;
        }
    }

    class RingerModeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Normal is the fallback, matching the default branch of showRingerMode.
            int mode = AudioManager.RINGER_MODE_NORMAL;
            if (checkedId == R.id.rb_mode_vibrate) {
                mode = AudioManager.RINGER_MODE_VIBRATE;
            } else if (checkedId == R.id.rb_mode_silent) {
                mode = AudioManager.RINGER_MODE_SILENT;
            }
            audioManager.setRingerMode(mode);
        }
    }

    /**
     * While a bar is dragged the main screen swallows the volume keys.
     */
    class StreamVolumeListener implements SeekBar.OnSeekBarChangeListener {
        private final int stream;

        StreamVolumeListener(int stream) {
            this.stream = stream;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Flags 0 change the volume without showing the system volume panel or playing a
                // sound.
                audioManager.setStreamVolume(stream, progress, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            sah_Constant.editing = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            sah_Constant.editing = false;
        }
    }

    class SlideInListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Also called when the animation is cancelled, so the menu does not stay locked.
            sah_Constant.canClickMenu = true;
        }
    }
}
