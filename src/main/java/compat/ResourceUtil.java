/*
 * Thin static wrappers over ContextCompat that read an app colour or drawable by resource id;
 * getResourceValue and resolve return the same colour as getColor.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Colours and drawables of the app's resources. */
public class ResourceUtil {
    /**
     * Private, so the class is used only through its static methods.
     */
    private ResourceUtil() {
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static int getResourceValue(Context context, int id) {
        return getColor(context, id);
    }

    public static int resolve(Context context, int id) {
        return getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
