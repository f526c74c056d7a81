/*
 * Hosts a randomly chosen visualizer child in frame1234 with next and previous buttons over it.
 * init draws randno from 0 to 7, and show_layout places fram1 for 0 or 1 and fram2 otherwise. The
 * children read the static randno when they build their views, so it must be set before each
 * replace. A 15 s handler cycle and both buttons redraw randno and swap the child. Button
 * visibility is toggled by taps through the static isVisible, which fram2's touch listener shares,
 * and by a delayed ButtonsVisibilityRunnable.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import sah.photo.video.music.volumebooster.R;

public class Visualizer_fragment extends Fragment {
    public static Random rnd;
    /**
     * Read by fram1 and fram2 in onCreateView to pick what they draw, so every path sets it before
     * committing a new child.
     */
    public static int randno;
    public static Fragment fragment;
    public static Runnable mRunnable;
    public static ImageButton buttonNext, buttonPrevious;
    /**
     * True while the buttons are shown; written here and by fram2's touch listener, so both toggle
     * the same state.
     */
    public static boolean isVisible = true;
    public static int flag;
    public static Handler change_visualizer = new Handler();
    public static Handler mHandler = new Handler();
    ScheduledExecutorService myScheduledExecutorService;
    Runnable changeVisualizerRunnable;
    FrameLayout frameLayout;
    Activity activity;
    View view;
    public static boolean fullscreen;
    static Context context;

    public Visualizer_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.visualizerfragment, container, false);
        activity = getActivity();
        init();
        click();
        return view;
    }

    public void init() {
        context = getActivity();
        buttonNext = view.findViewById(R.id.btnnext1);
        buttonPrevious = view.findViewById(R.id.btnPrevious);
        frameLayout = view.findViewById(R.id.frame1234);
        rnd = new Random();
        // nextInt(8) yields 0 to 7; for example 1 gives fram1 in show_layout and 5 gives fram2.
        randno = rnd.nextInt(8);

        Log.e("RandomNumber", String.valueOf(randno));

        show_layout();
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mRunnable = new ButtonsVisibilityRunnable();
        // Flips button visibility once after 2 s; with isVisible true, its starting value, this
        // hides the buttons.
        mHandler.postDelayed(mRunnable, 2000);
        // Starts the 15 s cycle that picks a new random visualizer; onDestroyView ends it.
        changeVisualizerRunnable = new ChangeVisualizerRunnable();
        change_visualizer.postDelayed(changeVisualizerRunnable, 15 * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending cycle keeps it from replacing children after this view is gone.
        change_visualizer.removeCallbacks(changeVisualizerRunnable);
    }

    /**
     * Chooses the child only from the current randno: 0 or 1 gives fram1, and 2 to 7 give fram2.
     */
    public void show_layout() {
        // commit throws IllegalStateException once the host's state is saved; that and a
        // NullPointerException are only logged, and any other exception is dropped, so a failed
        // swap keeps the old child.
        try{
            if (randno <= 1) {
                fragment = new fram1();
            } else {
                fragment = new fram2();
            }
            if (fragment != null) {
                getFragmentManager().beginTransaction().replace(R.id.frame1234, fragment).commit();
                Log.e("Fragment", "fragment");
            }
        }
        catch (NullPointerException e)
        {
            Log.e("AllSong_Fragment","Error in creating fragment   "+e);
        }
        catch (IllegalStateException e)
        {
            Log.e("AllSong_Fragment12","Error in creating fragment   "+e);
        }
        catch (Exception e){}
    }

    public void click() {
        view.setOnTouchListener(new ViewTouchListener());
        buttonNext.setOnClickListener(new NextClickListener());
        buttonPrevious.setOnClickListener(new PreviousClickListener());
    }

    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.e("count", String.valueOf(randno));
            // Here 0 builds fram1 and 1 to 7 take the fram2 branch, since the randno<9 test holds
            // for every value nextInt(8) returns.
            randno = rnd.nextInt(8);
            if (randno == 0) {
                    fragment = new fram1();
            } else if(randno>=1) {
                if(randno<9) {
                    Log.e("count?>>", String.valueOf(randno));
                    fragment = new fram2();
                }else
                {
                    fragment = new fram1();
                }
            }
            if (fragment != null) {
                getFragmentManager().beginTransaction().replace(R.id.frame1234, fragment).commit();
                Log.e("Fragment", "fragment");
            } else
                Log.e("AllSong_Fragment", "Error in creating fragment");
        }
    }

    class ViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Log.e("onTouch", "ontouch");
                // Acts only on ACTION_DOWN so one tap toggles once; removing mRunnable stops a
                // pending delayed flip from undoing the tap.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    if (isVisible) {

                            buttonNext.setVisibility(View.GONE);
                        buttonPrevious.setVisibility(View.GONE);

                        isVisible = false;
                        mHandler.removeCallbacks(mRunnable);
                    } else {
                        isVisible = true;

                            buttonNext.setVisibility(View.VISIBLE);
                            buttonPrevious.setVisibility(View.VISIBLE);

                        mHandler.removeCallbacks(mRunnable);
                }
            // Returning true consumes every event of the gesture, so later moves and the release
            // arrive here and are ignored.
            return true;
        }
    }

    class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            randno = rnd.nextInt(8);
            // Re-posts the delayed flip, so 2 s after this tap the buttons switch visibility
            // again.
            mHandler.postDelayed(mRunnable, 2000);
            // Values 2 to 7 give fram2 with flag 1. Values 0 and 1 give fram1 with flag 0.
            if (randno >= 2) {
                    flag = 1;
                    Log.e("count........1",String.valueOf(randno));
                    fragment = new fram2();
            } else if (randno <= 1) {
                    flag = 0;
                    if (randno >= 0) {
                        Log.e("count........", String.valueOf(randno));
                        fragment = new fram1();
                    }
            }
            if (fragment != null) {
                getFragmentManager().beginTransaction().replace(R.id.frame1234, fragment).commit();
                Log.e("Fragment", "fragment");
            }
            else
                Log.e("AllSong_Fragment", "Error in creating fragment");
        }

    }

    class ChangeVisualizerRunnable implements Runnable {

        @Override
        public void run() {
            randno = rnd.nextInt(8);
            show_layout();
            // Reposting this same instance lets the single removeCallbacks in onDestroyView cancel
            // whichever run is pending.
            change_visualizer.postDelayed(this, 15 * 1000);
        }
    }
    /**
     * Does not repost itself, so each postDelayed of mRunnable causes exactly one flip.
     */
    class ButtonsVisibilityRunnable implements Runnable{
        @Override
        public void run() {
            // This toggles visibility against isVisible and flips isVisible to match.
            if(isVisible) {
                    buttonPrevious.setVisibility(View.GONE);
                    buttonNext.setVisibility(View.GONE);
            } else {
                    buttonPrevious.setVisibility(View.VISIBLE);
                    buttonNext.setVisibility(View.VISIBLE);
            }
            isVisible = !isVisible;
        }
    }
}
