/*
 * Runs a one-tap volume boost page: the user picks an audio stream in a spinner and taps the dial.
 * A timed tick loop then moves the dial's progress from 0 to 15, raises the chosen stream (or all
 * five) to its maximum and plays a bundled ringtone. A tap goes through BoosterClickListener to
 * XuLyTangAmThanh, which reads the stream's range into maxVolume and currentTotal and posts
 * BoostRunnable; the runnable reposts itself with changing delays and ends by calling
 * KetThucBooster. The boosting flag, currentMode, mPlayer and the level thresholds are shared
 * across these steps, and onPause and onDestroy cancel pending ticks.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseCreative;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseObjectAnimator;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_Croller;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;

public class FragmentBoosterAll extends Fragment {

	/**
	 * Progress steps at which the boost animation changes its pace.
	 */
	private int firstLevel,secondLevel,thirdLevel;
	/**
	 * True from a tap until the tick loop reaches 15 or the page pauses; while set, further taps
	 * are ignored.
	 */
	private boolean boosting;
	/**
	 * Index into the spinner list: 0 media, 1 system, 2 notification, 3 phone, 4 alarm, 5 all,
	 * matching the switch cases below.
	 */
	private int currentMode;
	public static boolean isLoaded = false;

	private static AnimationDrawable animation;
	private AudioManager audioManager;
	private Spinner spnTypeBooster;

	private ImageView imvBackground ;
	private sah_Croller imvBooster;
	private TextView txvCurrentMode;
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new BoostRunnable();
	private sah_Croller mCurve;
	MediaPlayer mPlayer;
	int compase;
	/**
	 * Filled by XuLyTangAmThanh for the current mode; in mode 5 both hold sums over five streams.
	 */
	int maxVolume, currentTotal;
	int percent;

	private boolean isopenActivity = false;

	/**
	 * Finishes a boost once the dial reaches 15: sets the chosen stream to maxVolume and plays the
	 * ringtone, routed by mode.
	 */
	public void KetThucBooster(){
		int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

		// Modes 0 and 1 play the ringtone on the stream being boosted; modes 2 to 4 play it on
		// MUSIC instead.
		switch (currentMode) {
		case 0:
			// The percentage is always scaled by the ring stream's maximum, whichever stream the
			// mode boosts.
			percent = currentTotal * 100 / streamMaxVolume;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.start();
			break;
		case 1:
			percent = currentTotal * 100 / streamMaxVolume;
			audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, maxVolume, 0);
			mPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			mPlayer.start();
			break;
		case 2:
			percent = currentTotal * 100 / streamMaxVolume;
			audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxVolume, 0);
			// The MUSIC level is saved before it is raised so the completion listener can put it
			// back after the ringtone ends.
			final int savedVolume1 = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Log.e("test","saved luc get :"+savedVolume1);
			// MUSIC is raised to its own maximum, since its range can differ from the
			// notification stream's.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.start();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.e("test","on completion , saved : "+savedVolume1);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume1, 0);
				}
			});
			break;
		case 3:
			percent = currentTotal * 100 / streamMaxVolume;
			audioManager.setStreamVolume(AudioManager.STREAM_RING, maxVolume, 0);
			final int savedVolume2 = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.start();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume2, 0);
				}
			});
			break;
		case 4:
			percent = currentTotal * 100 / streamMaxVolume;
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
			final int savedVolume3 = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.start();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume3, 0);
				}
			});
			break;
		case 5:
			// Five times the ring maximum is used as the ceiling for the five-stream total, e.g.
			// currentTotal 30 with a ring maximum of 7 gives 30*100/35 = 85.
			percent = currentTotal * 100 / (streamMaxVolume * 5);
			// maxVolume here is the sum of all five stream maxima computed in XuLyTangAmThanh, and
			// it is passed to every stream.
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_RING, maxVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, maxVolume, 0);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.start();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the volume range for currentMode and starts the dial. A new MediaPlayer is created on
	 * every boost, and the last boost's player is released.
	 */
	public void XuLyTangAmThanh(){
		if (mPlayer != null) mPlayer.release();
		mPlayer = MediaPlayer.create(getActivity(), R.raw.ringtone);
		switch (currentMode) {
		case 0:
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			Log.e("test","max = "+maxVolume);
			currentTotal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Each mode sets the dial's percent offset to 10 and posts the first tick on the dial
			// view after 10 ms; later ticks go through mHandler.
			imvBooster.setmPercentOffset(10);
			imvBooster.postDelayed(mRunnable,10);
			break;
		case 1:
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
			currentTotal = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			imvBooster.setmPercentOffset(10);
			imvBooster.postDelayed(mRunnable, 10);
			break;
		case 2:
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			currentTotal = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			imvBooster.setmPercentOffset(10);
			imvBooster.postDelayed(mRunnable, 10);
			break;
		case 3:
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			currentTotal = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			imvBooster.setmPercentOffset(10);
			imvBooster.postDelayed(mRunnable, 10);
			break;
		case 4:
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			currentTotal = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			imvBooster.setmPercentOffset(10);
			imvBooster.postDelayed(mRunnable, 10);
			break;
		case 5:
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// Mode 5 adds up the maxima and current levels of notification, music, ring, system
			// and alarm, e.g. maxima 7+15+7+7+7 give maxVolume 43.
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			maxVolume = maxVolume
					+ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			maxVolume = maxVolume
					+ audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			maxVolume = maxVolume
					+ audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
			maxVolume = maxVolume + audioManager
					.getStreamMaxVolume(AudioManager.STREAM_ALARM);

			currentTotal = audioManager
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			currentTotal = currentTotal
					+ audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentTotal = currentTotal
					+ audioManager.getStreamVolume(AudioManager.STREAM_RING);
			currentTotal = currentTotal
					+ audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			currentTotal = currentTotal
					+ audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

			imvBooster.setmPercentOffset(10);
			imvBooster.postDelayed(mRunnable, 10);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores each spinner choice in preferences under "CURRENT_MODE" so onCreateView restores it
	 * next time the page is built.
	 */
	class ModeSelectedListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int pos, long id) {
			currentMode = pos;

			SharedPreferencesUtil.setTagValueInt(getActivity(), "CURRENT_MODE", currentMode);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
	/**
	 * Advances the dial by one step per tick, with the delay set by which band the progress is in.
	 * With the levels 2, 6 and 8, steps 0–1 wait 700 ms, 2–5 wait 300 ms, 6–7 wait 700 ms and 8–14
	 * wait 100 ms. The full run takes 10 + 1400 + 1200 + 1400 + 700 = 4710 ms before the finish
	 * step.
	 */
	class BoostRunnable implements Runnable{
		@Override
		public void run() {
			if(imvBooster.getProgress()<firstLevel){
				imvBooster.setProgress(imvBooster.getProgress()+1);
				mHandler.postDelayed(this,700);
			}
			else if(imvBooster.getProgress()<secondLevel){
				imvBooster.setProgress(imvBooster.getProgress()+1);
				mHandler.postDelayed(this, 300);
			}
			else if(imvBooster.getProgress()<thirdLevel){
				// In the third band the dial's own pace and percent offset are changed before the
				// step.
				imvBooster.setmPostDelayed(2);
				imvBooster.setmPercentOffset(15);
				imvBooster.setProgress(imvBooster.getProgress()+1);
				mHandler.postDelayed(this, 700);
			}
			else if(imvBooster.getProgress()<15){
				imvBooster.setProgress(imvBooster.getProgress()+1);
				mHandler.postDelayed(this, 100);
			}
			else if(imvBooster.getProgress()==15){
				// Progress 15 ends the loop: the dial is reset to 0 with its pace and offset
				// restored, then the stream is boosted and the flag cleared so the next tap is
				// accepted.
				mHandler.removeCallbacks(mRunnable);
				imvBooster.setmPostDelayed(30);
				imvBooster.setProgress(0);
				imvBooster.setmPercentOffset(5);
				KetThucBooster();
				boosting = false;
			}
		}
	}

	class BoosterClickListener implements sah_Croller.ComucationCroller{
		@Override
        public void clickBooster() {
			// Taps during a running boost are dropped, so only one tick loop runs at a time.
			if(!boosting){
				Random random = new Random();
				// nextInt(1) returns only 0, so the levels come out as 2, 6 and 8 on every tap.
				firstLevel = random.nextInt(1)+2;
				secondLevel = random.nextInt(1)+6;
				thirdLevel = random.nextInt(1)+8;
				boosting = true;
				XuLyTangAmThanh();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending ticks are removed before the player is released so a late tick cannot reach
		// KetThucBooster afterwards.
		mHandler.removeCallbacks(mRunnable);
		if (mPlayer != null) mPlayer.release();
	}

	/**
	 * Stops a boost under way, so the dial takes a new tap when the page comes back.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mRunnable);
		// The first tick is posted through the dial view and later ones through mHandler, so both
		// queues are cleared.
		imvBooster.removeCallbacks(mRunnable);
		boosting = false;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_auto_booster, container, false);
		imvBooster = view.findViewById(R.id.imv_booster_all);
		spnTypeBooster = view.findViewById(R.id.spn_type_booster);
		LinearLayout.LayoutParams params;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int h = displayMetrics.heightPixels;
		int w = displayMetrics.widthPixels;
		// The spinner is sized from the screen: half its width wide, an eleventh of its height
		// tall, with a top margin of an eighth of the width.
		params = new LinearLayout.LayoutParams(w / 2, h / 11);
		params.topMargin = w / 8;
		spnTypeBooster.setLayoutParams(params);
		imvBooster.setProgress(0);
		imvBooster.setSizeOffsetMain2(getActivity().getResources().getDimensionPixelSize(R.dimen._23sdp));
		imvBooster.setListenerCroller(new BoosterClickListener());

		// mCurve is looked up by the same id as imvBooster, so both fields refer to one dial view.
		mCurve = view.findViewById(R.id.imv_booster_all);
		mCurve.setProgress(0);

		// The order of these labels sets the spinner positions that currentMode and the switch
		// cases rely on.
		ArrayList<String> data = new ArrayList<>();
		data.add(getString(R.string.control_media));
		data.add(getString(R.string.system));
		data.add(getString(R.string.notification));
		data.add(getString(R.string.control_phone));
		data.add(getString(R.string.control_alarm));
		data.add(getString(R.string.control_all));

		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				getActivity(),
				R.layout.spinner_item_equalizer,
				data
		);
		adapter.setDropDownViewResource(R.layout.spinner_show);
		spnTypeBooster.setAdapter(adapter);

		// Mode 5 (all streams) is the default when no mode has been saved; the preference read
		// returns -1 in that case.
		currentMode = 5;

		final int mode = SharedPreferencesUtil.getTagValueInt(getActivity(), "CURRENT_MODE", -1);
		if (mode != -1) {
			currentMode = mode;
		}
		spnTypeBooster.setSelection(currentMode);


		spnTypeBooster.setOnItemSelectedListener(new ModeSelectedListener());

		// Menu clicks stay blocked while the page slides in and are re-enabled by the animation
		// listener, or at once when no slide runs.
		sah_Constant.canClickMenu = false;
		// Coming from page 1 the view slides in from 800 px to the right; coming from page 3 it
		// slides in from 800 px to the left.
		if (sah_Constant.currentPos == 1) {
			sah_BaseCreative slideIn = new sah_BaseCreative();
			slideIn.addAnimator(ObjectAnimator.ofFloat(view, sah_BaseObjectAnimator.TRANSLATION_X, 800, 0));
			slideIn.setDuration(300);
			slideIn.startAnimationTogether();
			slideIn.addListener(new ForwardAnimationListener());
		} else if (sah_Constant.currentPos == 3) {
			sah_BaseCreative slideIn = new sah_BaseCreative();
			slideIn.addAnimator(ObjectAnimator.ofFloat(view, sah_BaseObjectAnimator.TRANSLATION_X, -800, 0));
			slideIn.setDuration(300);
			slideIn.startAnimationTogether();
			slideIn.addListener(new BackAnimationListener());
		} else {
			sah_Constant.canClickMenu = true;
		}

		// The page records itself as position 2 so the next page can choose its own slide
		// direction.
		sah_Constant.currentPos = 2;

		return view;
	}


	/**
	 * Re-enables menu clicks when the slide-in from the right finishes.
	 */
	class ForwardAnimationListener implements ObjectAnimator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			sah_Constant.canClickMenu = true;

		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

	}

	/**
	 * Re-enables menu clicks when the slide-in from the left finishes.
	 */
	class BackAnimationListener implements ObjectAnimator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			sah_Constant.canClickMenu = true;

		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}

}
