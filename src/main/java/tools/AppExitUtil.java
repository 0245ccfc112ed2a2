package tools;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import common.SectionData;
import util.TimeUtil;

/** Leaving the app, finding the activity behind a context, fragments, screen sizes and the player's time text. */
public class AppExitUtil {
    private static int state;

    private AppExitUtil() {
    }

    /** Leaves the app: every open activity finishes. */
    public static void exit(Context context) {
        SectionData.getInstance().exit(context);
    }

    public static void exitApp(Context context) {
        exit(context);
    }

    /** The activity a context belongs to (unwrapping ContextWrappers), or null. */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static Activity getActivityContext(Context context) {
        return findActivity(context);
    }

    public static FragmentActivity getActivity(Context context) {
        return (FragmentActivity) findActivity(context);
    }

    public static FragmentActivity toActivity(Context context) {
        return getActivity(context);
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, String tag) {
        manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Whether a search key is empty: then no key goes to the server and the most-played list loads instead. */
    public static boolean checkSearchKey(Context context, String searchKey) {
        return TextUtils.isEmpty(searchKey == null ? null : searchKey.trim());
    }

    /** The player state last stored. */
    public static int getState(Context context) {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    /** A position in milliseconds as "HH:mm:ss", or "mm:ss" under an hour. */
    public static String formatTime(long millis) {
        return TimeUtil.formatTime(millis);
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
