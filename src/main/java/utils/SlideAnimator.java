package utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a side panel horizontally (300 ms): in from the given offset to its place, or out from its place to the given
 * offset. The end listener may be set after the slide has started.
 */
public class SlideAnimator {
    public interface EndListener {
        void onAnimationEnd();
    }

    private static final long DURATION_MS = 300;

    private EndListener endListener;

    public void slideIn(View view, int offset) {
        start(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, offset, 0f));
    }

    public void slideOut(View view, int offset) {
        start(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, offset));
    }

    private void start(ObjectAnimator animator) {
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /** Makes the panel visible for its slide. */
    public void prepare(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Stops a view animation (android.view.animation) still running on the panel; the slide goes on. */
    public void cancel(View view) {
        view.clearAnimation();
    }

    public void setEndListener(EndListener listener) {
        this.endListener = listener;
    }
}
