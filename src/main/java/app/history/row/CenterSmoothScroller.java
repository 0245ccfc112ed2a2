package app.history.row;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Custom {@link androidx.recyclerview.widget.LinearSmoothScroller} that slows down the smooth scroll speed. This also
 * allows the selected item to be center aligned in the view port.
 *
 */
public class CenterSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {

    public CenterSmoothScroller(Context context) {
        super(context);
    }

    /**
     * Snaps the vertical position to the start
     * @return the snap preference
     */
    @Override
    public int getVerticalSnapPreference() {
        // LinearSmoothScroller passes this value to calculateDtToFit, which ignores it here.
        return SNAP_TO_START;
    }

    @Override
    public int calculateDtToFit(
            int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // This moves the view's centre onto the box centre. With box 0–1000 and view 100–300, the
        // result is 500 − 200 = 300.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // The result is milliseconds per pixel, 50 ms per inch. At 320 dpi that is about 0.156 ms
        // per pixel.
        return 50.0F / displayMetrics.densityDpi;
    }
}
