package app.transition;

import v2.a_2;

public class ConditionalTransitionFactory<T> implements TransitionFactory<T> {

    public ViewCheckTransition<T> transition;

    public ConditionalTransitionFactory(ViewCheckTransition.TransitionOptions options) {

    }

    @Override
    public Transition2<T> create(a_2 dataSource, boolean isFirstResource) {
        // Same rule as AnimationTransitionFactory: only a first resource not from MEMORY_CACHE
        // gets the lazily built, reused transition.
        if (dataSource != a_2.MEMORY_CACHE && isFirstResource) {
            if (transition == null) {
                transition = new ViewCheckTransition<>(null);
            }
            return transition;
        }
        return NoTransition.getInstance();
    }
}
