/*
 * A factory that builds one AnimationTransition from its provider on the first qualifying call and
 * returns that same object for every later qualifying call. All other calls get NoTransition. A
 * resource id is wrapped in AnimationIdLoader, which loads a new Animation from that id each time
 * the transition runs.
 */
package app.transition;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.transition.AnimationTransition.AnimationProvider;

import com.bumptech.glide.load.DataSource;

public class AnimationTransitionFactory<R> implements TransitionFactory<R> {
    public final AnimationProvider animationProvider;
    /**
     * Null until the first qualifying create call, then reused.
     */
    public Transition2<R> cachedTransition;

    public AnimationTransitionFactory(int animationId) {
        this(new AnimationIdLoader(animationId));
    }

    public AnimationTransitionFactory(AnimationProvider provider) {
        this.animationProvider = provider;
    }

    @Override
    public Transition2<R> create(DataSource dataSource, boolean isFirstResource) {
        // Only a first resource that did not come from DataSource.MEMORY_CACHE is animated. All other
        // calls get the shared no-op transition.
        if (dataSource != DataSource.MEMORY_CACHE && isFirstResource) {
            if (cachedTransition == null) {
                cachedTransition = new AnimationTransition<>(animationProvider);
            }
            return cachedTransition;
        }
        return NoTransition.getInstance();
    }

    public static class AnimationIdLoader implements AnimationProvider {
        public final int animationId;

        public AnimationIdLoader(int animationId) {
            this.animationId = animationId;
        }

        @Override
        public Animation createAnimation(Context context) {
            // A new Animation instance on each call, so concurrent views do not share one.
            return AnimationUtils.loadAnimation(context, animationId);
        }
    }
}
