package compat;

import android.content.Context;

/** A colour of the app's resources (as {@link ResourceUtil#getColor}). */
public class ColorHelper {
    private ColorHelper() {
    }

    public static int getColor(Context context, int id) {
        return ResourceUtil.getColor(context, id);
    }
}
