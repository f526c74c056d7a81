/*
 * A rating dialog that shows five stars and reacts to taps. Stars 1 to 3 show a sorry toast and
 * star 4 or the fr_star_5 frame show a happy toast; those two also store "rated" as true. Each of
 * these taps closes the dialog after a one-second timer. A close plays the modal-out animation on
 * the content view while fading the window, then dismisses the dialog, and it finishes the host
 * activity unless the close came through cancel(). onCreate must run before onStart or any close,
 * because it assigns mDialogView, which both of them use.
 */
package sah.photo.video.music.volumebooster.sah_constant;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseCreative;
import sah.photo.video.music.volumebooster.sah_boosterData.sah_BaseObjectAnimator;
import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;
import sah.photo.video.music.volumebooster.sah_view.BaseMultiView;
import sah.photo.video.music.volumebooster.sah_view.ModUtils;
import sah.photo.video.music.volumebooster.sah_view.OptAnimationLoader;

public class sah_RateFiveStar extends Dialog {
    private View mDialogView;
    /**
     * Set by dismissWithAnimation and read when the modal-out animation ends: true keeps the
     * activity open and false finishes it.
     */
    private boolean mCloseFromCancel;

    private ImageView star1, star2, star3, star4, star5, handIcon;

    private LinearLayout llListStar;
    private Context context;
    private Activity activity;


    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;


    /**
     * Only this constructor sets activity, which the finish step dereferences, so a star-triggered
     * close depends on the dialog being built here. Theme 0 lets Dialog pick its default theme.
     */
    public sah_RateFiveStar(Activity activity) {
        this(activity, 0);
        this.activity = activity;

    }

    /**
     * initRate runs before context is assigned, which is why initRate uses getContext() and not
     * the field.
     */
    public sah_RateFiveStar(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initRate();
        this.context = context;
    }

    public void initRate() {

        setCancelable(true);
        setCanceledOnTouchOutside(true);


        // The resource is cast to AnimationSet, so it throws ClassCastException if the resource's
        // root is not a set.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);

        // Fades alpha from 0.2 to 0.5 and scales from 0.7 up to 1.05, back to 0.95 and then to 1,
        // all over 50 ms.
        animModalIn = new sah_BaseCreative();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mDialogView, sah_BaseObjectAnimator.ALPHA, 0.2f, 0.5f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mDialogView, sah_BaseObjectAnimator.SCALE_X, 0.7f, 1.05f, 0.95f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mDialogView, sah_BaseObjectAnimator.SCALE_Y, 0.7f, 1.05f, 0.95f, 1f);

        animModalIn.addAnimator(alphaAnimator);
        animModalIn.addAnimator(scaleXAnimator);
        animModalIn.addAnimator(scaleYAnimator);
        animModalIn.setDuration(50);


        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posted so it runs after the GONE change; skipped when the close came through
                // cancel(), which closes only the dialog.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCloseFromCancel) {
                            activity.finish();
                        }
                    }
                });


                // dismiss() runs right after the Runnable is posted, so the activity finish comes
                // after the dialog is already dismissed.
                dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Fades the dialog window out while the modal-out animation runs
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                // Alpha falls linearly from 1 to 0 over the 120 ms. For example, interpolatedTime
                // 0.25 gives an alpha of 0.75.
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);

    }

    /**
     * Back press and outside touches land here because the dialog is cancelable. fromCancel is
     * true, so the posted finish is skipped and the activity stays.
     */
    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    /**
     * Both animations start together. The fade is attached to llListStar, but it changes the alpha
     * of the whole window.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        llListStar.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }


    sah_BaseCreative animModalIn, baseCreativeHand;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_5_star);
        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);
        handIcon = findViewById(R.id.imv_hand);
        llListStar = findViewById(R.id.ll_list_star);

        // The stars start invisible, and no code in this class makes them visible again.
        star1.setVisibility(View.INVISIBLE);
        star2.setVisibility(View.INVISIBLE);
        star3.setVisibility(View.INVISIBLE);
        star4.setVisibility(View.INVISIBLE);
        star5.setVisibility(View.INVISIBLE);


        // The frame is looked up by its name at runtime through ModUtils, not through R.id. It
        // serves as the tap target for the fifth star, since star5 itself has no listener.
        FrameLayout frameLayout = findViewById(ModUtils.findViewId(context, "fr_star_5"));





        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer's interval equals its total, so it normally ticks once at the start,
                // showing one toast, and finishes after about a second.
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm sorry to hear that", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // Passing false means the host activity is finished once the close
                        // animation ends.
                        dismissWithAnimation(false);
                    }
                }.start();

            }
        });

        // Same flow as star 1: a sorry toast, then a close that finishes the activity.
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm sorry to hear that", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        dismissWithAnimation(false);
                    }
                }.start();


            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm sorry to hear that", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        dismissWithAnimation(false);
                    }
                }.start();
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm happy to hear that", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // The flag is stored before the close begins. Stars 1 to 3 never store it.
                        SharedPreferencesUtil.setTagEnable(context, "rated", true);
                        dismissWithAnimation(false);
                    }
                }.start();
            }
        });


        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm happy to hear that", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        SharedPreferencesUtil.setTagEnable(context, "rated", true);


                        dismissWithAnimation(false);
                    }
                }.start();
            }
        });


        // The stars are added in order 1 to 5. When BaseMultiView reports that its list animation
        // has ended, the hand icon is shown.
        BaseMultiView baseMultiView = new BaseMultiView();
        baseMultiView.addView(star1);
        baseMultiView.addView(star2);
        baseMultiView.addView(star3);
        baseMultiView.addView(star4);
        baseMultiView.addView(star5);

        baseMultiView.setListener(new BaseMultiView.ListenerBaseMultiView() {
            @Override
            public void onEndListAnimation() {
                startAnimationPoint();
            }
        });
        baseMultiView.startForMe();

        // The window's content view is assigned last. onStart and both close animations act on it.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);


    }

    /**
     * Its only effect is to make the hand icon visible.
     */
    public void startAnimationPoint() {

        handIcon.setVisibility(View.VISIBLE);


    }


    @Override
    protected void onStart() {
        // The modal-in animation replays on the content view each time the dialog starts.
        mDialogView.startAnimation(mModalInAnim);

    }
}
