/*
 * A transition that passes the target's view to TransitionOptions.animate, which does the actual
 * animating, and skips that call when the view is null.
 */
package app.transition;

import android.view.View;

import app.transition.Transition2.TransitionTarget;

public class ViewCheckTransition<T> implements Transition2<T> {

    /**
     * Callback that receives only a non-null view.
     */
    public interface TransitionOptions {
        void animate(View view);
    }

    private final TransitionOptions options;

    public ViewCheckTransition(TransitionOptions options) {
        this.options = options;
    }

    @Override
    public boolean transition(T current, TransitionTarget target) {
        if (target.getView() != null) {
            options.animate(target.getView());
        }
        // Returns false whether or not the view was animated.
        return false;
    }
}
