/*
 * Replaces a TextView's text with a two-phase animation. The old text slides 100 px upward while
 * fading out over 200 ms. When that ends, the new text is set and slides back to its resting
 * offset of 0 while fading in. Each call cancels the phase still running from an earlier call, and
 * the field always points at the current set.
 */
package com.qualeria.culturalShanghai.customView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

/**
 * 自定义动画
 *
 */
public class CustomChangeAnimTextView extends AppCompatTextView {


    private ObjectAnimator scaleXOut;
    private ObjectAnimator alphaOut;
    private ObjectAnimator alphaIn;
    private ObjectAnimator scaleXIn;
    private AnimatorSet animatorSet;
    private ObjectAnimator translationYOut;
    private ObjectAnimator translationYIn;

    public CustomChangeAnimTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置带有动画的文字
     *
     * @param newStr 文字
     */
    public void setTextWithAnim(final String newStr) {

        final String oldStr = getText().toString();
        if (oldStr == null) return;

        // Cancelling marks the previous listener as cancelled. Its onAnimationEnd, which still
        // fires after a cancel, then returns early and does not overwrite the text with an older
        // value.
        if (animatorSet != null)
            animatorSet.cancel();
        animatorSet = new AnimatorSet();

        scaleXOut = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 0f);
        // Only the slide and the fade are played. Each starts from the current translation and
        // alpha, so an interrupted transition continues from where it stopped.
        translationYOut = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -100f);
        alphaOut = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);

        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateInterpolator(2));
        animatorSet.play(translationYOut).with(alphaOut);
        animatorSet.start();

        translationYOut.addListener(new Animator.AnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the text swap and the slide-in when this phase was cancelled by a newer
                // call.
                if (cancelled) return;

                setText(newStr);

                scaleXIn = ObjectAnimator.ofFloat(CustomChangeAnimTextView.this,
                        "scaleX", getScaleX(), 1f);
                // Returns from the -100 offset reached by the slide-out phase to the view's
                // resting position of 0.
                translationYIn = ObjectAnimator.ofFloat(CustomChangeAnimTextView.this, "translationY", getTranslationY(), 0f);
                alphaIn = ObjectAnimator.ofFloat(CustomChangeAnimTextView.this, "alpha", getAlpha(), 1f);
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new AccelerateInterpolator(2));
                animatorSet.play(translationYIn).with(alphaIn);
                animatorSet.start();


            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
