/*
 * Collects animators first and then starts them as one AnimatorSet; setDuration applies to every
 * child animation.
 */
package sah.photo.video.music.volumebooster.sah_boosterData;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Animators played together. A listener added after the start still hears the end.
 */
public class sah_BaseCreative {
    private final AnimatorSet animatorSet = new AnimatorSet();
    private final List<Animator> animators = new ArrayList<>();

    public void addAnimator(Animator animator) {
        animators.add(animator);
    }

    public void setDuration(long duration) {
        animatorSet.setDuration(duration);
    }

    public void addListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
    }

    /**
     * playTogether takes only the animators collected so far, so each addAnimator must come before
     * this call; ones added later play only on a following start.
     */
    public void startAnimationTogether() {
        animatorSet.playTogether(animators);
        animatorSet.start();
    }
}
