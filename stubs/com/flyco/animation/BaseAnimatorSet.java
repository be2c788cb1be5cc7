package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Stand-in for FlycoAnimation's BaseAnimatorSet (not served): a subclass fills animatorSet for a
 * view in setAnimation; playOn runs it on the view for the set duration.
 */
public abstract class BaseAnimatorSet {
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    /** Puts the animators for view into animatorSet. */
    public abstract void setAnimation(View view);

    public BaseAnimatorSet duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View view) {
        playOn(view, null);
    }

    /** Plays on view and runs onEnd (may be null) when the animation ends or is cancelled. */
    public void playOn(View view, final Runnable onEnd) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        if (onEnd != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                private boolean done;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!done) {
                        done = true;
                        onEnd.run();
                    }
                }
            });
        }
        animatorSet.start();
    }
}
