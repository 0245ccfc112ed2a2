/*
 * Goes from the application's WifiManager to its current connection info, and returns "" when the
 * manager, the connection info or the BSSID is missing.
 */
package net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The router's MAC address: the BSSID of the wifi connection; "" without one. */
public class NetworkUtils {
    private NetworkUtils() {
    }

    public static String getRouterMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String bssid = info == null ? null : info.getBSSID();
            return bssid == null ? "" : bssid;
        } catch (SecurityException e) {
            return "";
        }
    }
}
