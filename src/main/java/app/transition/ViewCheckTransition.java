package app.transition;

import app.transition.Transition2.TransitionTarget;

public class ViewCheckTransition<T> implements Transition2<T> {

    public interface TransitionOptions {

    }

    public ViewCheckTransition(TransitionOptions options) {

    }

    @Override
    public boolean transition(T current, TransitionTarget target) {
        if (target.getView() != null) {
            target.getView();
            // always fails with a NullPointerException once a view is present
            throw null;
        }
        // Reached only when the target has no view.
        return false;
    }
}
