package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** The app's cache folder: the external one when asked for and mounted, else the internal one. */
public class CacheDirUtils {
    private CacheDirUtils() {
    }

    public static File getCacheDir(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
