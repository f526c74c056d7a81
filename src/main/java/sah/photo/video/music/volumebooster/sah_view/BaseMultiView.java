/*
 * Views are gathered with addView, then startForMe builds one scale pop per view, in the order
 * added, and chains them in an AnimatorSet so each begins when the one before ends. Each view is
 * made visible only as its own pop starts, so a view left hidden beforehand appears in turn. The
 * listener is called once, after the last pop ends, and only if one was set.
 */
package sah.photo.video.music.volumebooster.sah_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Reveals its views one after another, each with a short pop, then tells its listener.
 */
public class BaseMultiView {
    /**
     * Each pop lasts 150 ms, so n views take n × 150 ms; five views finish after 750 ms.
     */
    private static final long STEP_MS = 150;
    private final List<View> views = new ArrayList<>();
    private ListenerBaseMultiView listener;

    public interface ListenerBaseMultiView {
        void onEndListAnimation();
    }

    public void addView(View view) {
        views.add(view);
    }

    public void setListener(ListenerBaseMultiView listener) {
        this.listener = listener;
    }

    public void startForMe() {
        List<Animator> steps = new ArrayList<>();
        for (final View view : views) {
            ObjectAnimator pop = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1f)).setDuration(STEP_MS);
            pop.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility is set at start, not in advance, so a hidden view shows up only
                    // when its turn comes.
                    view.setVisibility(View.VISIBLE);
                }
            });
            steps.add(pop);
        }
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(steps);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onEndListAnimation();
            }
        });
        set.start();
    }
}
