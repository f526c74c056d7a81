/*
 * Builds a DrawingPanel chosen by Visualizer_fragment's static randno and lets taps on it show or
 * hide the host's next and previous buttons. onCreateView maps values 2 to 8 to a different first
 * constructor argument, for example 4 gives 13 and 7 gives 17. It then attaches
 * PanelTouchListener, which works on the host's static buttons, isVisible and mHandler.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class fram2 extends Fragment {

    ImageView imageView;
    boolean isVisible=true;
    public fram2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=null;
        // For any randno outside 2 to 8 no branch runs and view stays null; the
        // NullPointerException from setOnTouchListener is caught and null is returned, leaving the
        // fragment without a view.
        if(Visualizer_fragment.randno==2) {
            view = new DrawingPanel(getActivity(), 10, 0, 0, true);
        }
        else if(Visualizer_fragment.randno==3) {

            view = new DrawingPanel(getActivity(), 16, 0, 0, true);
        }
        else if(Visualizer_fragment.randno==4) {
            view = new DrawingPanel(getActivity(), 13, 0, 0, true);
        }
        else if(Visualizer_fragment.randno==5) {
            view = new DrawingPanel(getActivity(), 15, 0, 0, true);
        }
        else if(Visualizer_fragment.randno==6) {
            view = new DrawingPanel(getActivity(), 12, 0, 0, true);
        }
        else if(Visualizer_fragment.randno==7) {
            view = new DrawingPanel(getActivity(), 17, 0, 0, true);
        }
        else if(Visualizer_fragment.randno==8){
            view = new DrawingPanel(getActivity(), 18, 0, 0, true);
        }
        try{view.setOnTouchListener(new PanelTouchListener());
        }catch (NullPointerException e){

        }
        return view;
    }

    class PanelTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Log.e("onTouch11", "ontouch");
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                if (Visualizer_fragment.isVisible) {
                    Visualizer_fragment.isVisible = false;
                    Visualizer_fragment.buttonNext.setVisibility(View.GONE);
                        Visualizer_fragment.buttonPrevious.setVisibility(View.GONE);
                    // Removing mRunnable keeps the host's pending delayed flip from reversing this
                    // tap.
                    Visualizer_fragment.mHandler.removeCallbacks(Visualizer_fragment.mRunnable);
                    } else {
                    Visualizer_fragment.isVisible = true;
                        Visualizer_fragment.buttonNext.setVisibility(View.VISIBLE);
                        Visualizer_fragment.buttonPrevious.setVisibility(View.VISIBLE);
                    Visualizer_fragment.mHandler.removeCallbacks(Visualizer_fragment.mRunnable);
                }
            // Consuming the touch here keeps it from the host's root listener, so one tap toggles
            // the buttons only once.
            return true;
        }
    }

}
