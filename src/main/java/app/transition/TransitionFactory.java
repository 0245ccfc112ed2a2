package app.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Makes the transition for a loaded resource, given where it came from and whether it is the
 * first resource of the request (Glide's TransitionFactory over Transition2).
 */
public interface TransitionFactory<R> {
    Transition2<R> create(DataSource dataSource, boolean isFirstResource);
}
