/*
 * A transition that does nothing and returns false, exposed as one shared instance and one shared
 * factory that always returns that instance. The unchecked casts in getInstance and getFactory
 * work for any type argument because neither object uses it.
 */
package app.transition;

import app.transition.Transition2.TransitionTarget;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition2<R> {
    public static final NoTransition<?> INSTANCE = new NoTransition<>();
    public static final TransitionFactory<?> FACTORY = new NoTransitionFactory();
    @SuppressWarnings("unchecked")
    public static <R> Transition2<R> getInstance() {
        return (Transition2<R>) INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) FACTORY;
    }

    @Override
    public boolean transition(R model, TransitionTarget target) {
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        @Override
        public Transition2<R> create(DataSource dataSource, boolean isFirstResource) {
            return NoTransition.getInstance();
        }
    }
}
