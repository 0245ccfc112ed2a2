package app.transition;

import android.view.View;

/**
 * A transition applied to the view of a target.
 * @param <R> the type of the value passed to the transition.
 */
public interface Transition2<R> {

  /** A {@link TransitionTarget} exposes the view to animate. */
  interface TransitionTarget {
    /** Returns the view displayed in this {@link TransitionTarget}, or null. */
    View getView();
  }

  /**
   * Runs the transition on the given target.
   */
  boolean transition(R current, TransitionTarget target);
}
