/*
 * Uses the same selection rule as AnimationTransitionFactory, but the shared object is a
 * ViewCheckTransition built from options. It is created on the first qualifying call and reused;
 * all other calls get NoTransition.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

public class ConditionalTransitionFactory<T> implements TransitionFactory<T> {

    public ViewCheckTransition<T> transition;

    private final ViewCheckTransition.TransitionOptions options;

    public ConditionalTransitionFactory(ViewCheckTransition.TransitionOptions options) {
        this.options = options;
    }

    @Override
    public Transition2<T> create(DataSource dataSource, boolean isFirstResource) {
        if (dataSource != DataSource.MEMORY_CACHE && isFirstResource) {
            if (transition == null) {
                transition = new ViewCheckTransition<>(options);
            }
            return transition;
        }
        return NoTransition.getInstance();
    }
}
