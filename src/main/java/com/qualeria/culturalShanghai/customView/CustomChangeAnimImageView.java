/*
 * Swaps an ImageView's picture in two animated phases. First the view shrinks and fades to zero
 * over 200 ms. When that phase finishes, the image is replaced and a second 200 ms set grows and
 * fades the view back to full size. The fields hold the animators of whichever phase is running,
 * so a new call can cancel it.
 */
package com.qualeria.culturalShanghai.customView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

/**
 * 自定义动画
 *
 */
public class CustomChangeAnimImageView extends AppCompatImageView {


    private ObjectAnimator scaleXOut;
    private ObjectAnimator alphaOut;
    private ObjectAnimator alphaIn;
    private ObjectAnimator scaleXIn;
    private ObjectAnimator scaleYOut;
    private ObjectAnimator scaleYIn;
    private AnimatorSet animatorSet;
    int currentSource = 0;

    public CustomChangeAnimImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置带有动画的图片
     *
     * @param source 图片
     */
    public void setImageWithAnim(final int source) {

        // Stores the first non-zero resource passed in. Later calls leave this value unchanged.
        if (currentSource == 0) currentSource = source;

        // Cancels any running phase. The old listener then gets onAnimationCancel and sets its
        // flag, so the end callback that follows a cancel does not swap in the stale image or
        // start a second grow-in.
        if (animatorSet != null)
            animatorSet.cancel();
        animatorSet = new AnimatorSet();

        // Every "out" animator starts from the current value, not from 1. Because of this, a call
        // made mid-animation continues smoothly from wherever the view is.
        scaleXOut = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 0f);
        scaleYOut = ObjectAnimator.ofFloat(this, "scaleY", getScaleX(), 0f);
        alphaOut = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);

        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateInterpolator(2));
        animatorSet.play(scaleXOut).with(scaleYOut).with(alphaOut);
        animatorSet.start();

        // The listener is placed on one child animator only. Since all three children share the
        // set's duration, its end marks the end of the whole shrink phase.
        scaleXOut.addListener(new Animator.AnimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) return;
                // A source of -1 clears the image instead of loading a resource.
                if (source != -1) {
                    setImageResource(source);
                } else {
                    setImageBitmap(null);
                }

                // These run from the near-zero values left by the shrink phase back to 1. The new
                // set replaces the field, so a later call cancels this grow-in phase.
                scaleXIn = ObjectAnimator.ofFloat(CustomChangeAnimImageView.this,
                        "scaleX", getScaleX(), 1f);
                scaleYIn = ObjectAnimator.ofFloat(CustomChangeAnimImageView.this, "scaleY", getScaleX(), 1f);
                alphaIn = ObjectAnimator.ofFloat(CustomChangeAnimImageView.this, "alpha", getAlpha(), 1f);
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new AccelerateInterpolator(2));
                animatorSet.play(scaleXIn).with(scaleYIn).with(alphaIn);
                animatorSet.start();


            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

}
