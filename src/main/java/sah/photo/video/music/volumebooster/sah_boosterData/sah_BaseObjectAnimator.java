/*
 * Names passed to ObjectAnimator.ofFloat, which animates the View property of that name through
 * its setter, such as setTranslationX.
 */
package sah.photo.video.music.volumebooster.sah_boosterData;

/**
 * View property names for ObjectAnimator.
 */
public class sah_BaseObjectAnimator {
    public static final String ALPHA = "alpha";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";
    public static final String TRANSLATION_X = "translationX";
}
