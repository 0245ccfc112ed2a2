/*
 * Reports on the active network using ConnectivityManager's active NetworkInfo: whether one is
 * connected, and whether it is ethernet, Wi-Fi, mobile or another type. Each check fetches that
 * info again, and the is...Connected methods only delegate to the shorter names.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The state of the active network connection. */
public class NetworkUtil {
    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or there is no active network; callers then report
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    private static boolean isType(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        // A network of the right type that is not yet connected still counts as false, e.g. Wi-Fi
        // that is still connecting.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isEthernet(Context context) {
        return isType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isEthernetConnected(Context context) {
        return isEthernet(context);
    }

    public static boolean isWifi(Context context) {
        return isType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobile(Context context) {
        return isType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isMobileConnected(Context context) {
        return isMobile(context);
    }

    /** Connected, but neither ethernet, wifi nor mobile. */
    public static boolean isOtherNetwork(Context context) {
        // True for a connected network of another type, e.g. TYPE_VPN or TYPE_BLUETOOTH. Each part
        // does its own lookup.
        return isNetworkAvailable(context) && !isEthernet(context) && !isWifi(context) && !isMobile(context);
    }

    public static boolean isOtherNetworkConnected(Context context) {
        return isOtherNetwork(context);
    }
}
