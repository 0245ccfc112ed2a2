// A small stand-in for the outside library me.jessyan.autosize (AutoSize): only the members this app calls.
// Density adaptation: sets the display density so that the design size in dp spans the real screen,
// density = screen pixels / design dp, on the activity's and the application's resources.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSize {
    private AutoSize() {
    }

    /** Makes designWidthInDp dp fill the screen's width. */
    public static void autoConvertDensityBaseOnWidth(Activity activity, float designWidthInDp) {
        Resources res = activity.getResources();
        int width = AutoSizeConfig.getInstance().screenWidth();
        if (width <= 0) {
            width = res.getDisplayMetrics().widthPixels;
        }
        apply(activity, width / designWidthInDp);
    }

    /** Makes designHeightInDp dp fill the screen's height. */
    public static void autoConvertDensityBaseOnHeight(Activity activity, float designHeightInDp) {
        Resources res = activity.getResources();
        int height = AutoSizeConfig.getInstance().screenHeight();
        if (height <= 0) {
            height = res.getDisplayMetrics().heightPixels;
        }
        apply(activity, height / designHeightInDp);
    }

    /** Adapts to the configured design width. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        autoConvertDensityBaseOnWidth(activity, AutoSizeConfig.DESIGN_WIDTH_IN_DP);
    }

    private static void apply(Activity activity, float density) {
        setDensity(activity.getResources().getDisplayMetrics(), density);
        setDensity(activity.getApplication() == null ? null
                : activity.getApplication().getResources().getDisplayMetrics(), density);
    }

    static void setDensity(DisplayMetrics metrics, float density) {
        if (metrics == null || density <= 0 || Float.isInfinite(density) || Float.isNaN(density)) {
            return;
        }
        float fontScale = metrics.density > 0 ? metrics.scaledDensity / metrics.density : 1f;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = Math.round(density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
