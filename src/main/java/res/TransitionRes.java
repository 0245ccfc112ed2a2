package res;

import com.pelsatro.goddess.R;

/**
 * Transition resources (res/transition) the screens inflate.
 */
public abstract class TransitionRes {
    public static int exitTransition = R.transition.exit_transition;
}
