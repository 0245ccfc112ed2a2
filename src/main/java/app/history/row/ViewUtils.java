/*
 * Static helpers that measure a view against the screen, using its on-screen location and the
 * display height.
 */
package app.history.row;

import android.view.View;

public abstract class ViewUtils {
    public static int getViewCenterY(View view) {
        int[] location = getLocationOnScreen(view);
        // Top edge on screen plus half the height: a top of 300 and a height of 200 give 400.
        return location[1] + view.getHeight() / 2;
    }
    public static int getScreenHalfHeight(View view) {
        return (getScreenHeight(view) / 2);
    }
    public static int getScreenHeight(View view) {
        return view.getResources().getDisplayMetrics().heightPixels;
    }
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
