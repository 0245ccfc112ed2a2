package tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades views in and out (300 ms). The end listener, which may be set after the animations have started, is told
 * when the last running one ends.
 */
public class AnimHelper {
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private static final long DURATION_MS = 300;

    private AnimationEndListener endListener;
    private int running;

    public void showAnimation(View view) {
        start(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
    }

    public void hideAnimation(View view) {
        start(ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
    }

    private void start(final ObjectAnimator animator) {
        running++;
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running--;
                if (running == 0 && endListener != null) {
                    endListener.onAnimationEnd();
                }
                // A hidden view gets its alpha back for the next time it is shown.
                View target = (View) animator.getTarget();
                if (target.getVisibility() != View.VISIBLE) {
                    target.setAlpha(1f);
                }
            }
        });
        animator.start();
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.endListener = listener;
    }
}
