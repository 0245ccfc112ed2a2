// A small stand-in for the outside library me.jessyan.autosize (AutoSizeCompat): only the members this app calls.
// The same global adaptation as AutoSize, on a Resources object (for an activity's getResources()).
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    /** Sets resources' density so that the configured design width fills the screen's width. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        if (resources == null) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = AutoSizeConfig.getInstance().screenWidth();
        if (width <= 0) {
            width = metrics.widthPixels;
        }
        AutoSize.setDensity(metrics, width / AutoSizeConfig.DESIGN_WIDTH_IN_DP);
    }
}
