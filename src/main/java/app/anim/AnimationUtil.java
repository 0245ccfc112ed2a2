package app.anim;

import android.view.View;

/**
 * Focus highlight of a list row: a short zoom to 1.1 and back.
 */
public final class AnimationUtil {
    private static final float SCALE = 1.1f;
    private static final long DURATION_MS = 150;

    private AnimationUtil() {
    }

    public static void highlight(View view) {
        view.animate().scaleX(SCALE).scaleY(SCALE).setDuration(DURATION_MS).start();
    }

    public static void unhighlight(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
    }
}
