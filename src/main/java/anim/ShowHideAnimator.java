package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/** Fades a view in ({@link #animateIn}) or out ({@link #start}), 300 ms, and tells the end listener when done. */
public class ShowHideAnimator {
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private static final long DURATION_MS = 300;

    private AnimationEndListener endListener;

    public void animateIn(View view) {
        run(view, 0f, 1f);
    }

    /** Fades the view out; its alpha comes back to 1 at the end (the listener hides it). */
    public void start(View view) {
        run(view, 1f, 0f);
    }

    private void run(final View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onAnimationEnd();
                }
                view.setAlpha(1f);
            }
        });
        animator.start();
    }

    public void setOnAnimationEndListener(AnimationEndListener listener) {
        this.endListener = listener;
    }
}
