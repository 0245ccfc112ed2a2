/*
 * A transition that restarts an animation on the target's view, taking a new Animation from the
 * provider on each call. It does nothing when the view is null and always returns false.
 */
package app.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import app.transition.Transition2.TransitionTarget;

public class AnimationTransition<R> implements Transition2<R> {
    public final AnimationProvider provider;

    public AnimationTransition(AnimationProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean transition(R current, TransitionTarget target) {
        View view = target.getView();
        if (view != null) {
            // Clears any running animation first so the new one starts from the beginning.
            view.clearAnimation();
            Animation animation = provider.createAnimation(view.getContext());
            view.startAnimation(animation);
        }
        return false;
    }

    public interface AnimationProvider {
        Animation createAnimation(Context context);
    }

}
