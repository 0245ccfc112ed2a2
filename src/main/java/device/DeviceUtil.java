/*
 * Takes one snapshot of the network interfaces and scans it in up to three passes, one per entry
 * of the name list, returning the first hardware address found as colon-separated lowercase hex.
 * getMac is another name for getMacAddress.
 */
package device;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's MAC address: of eth0, else of wlan0, else of the first interface that has one; "" when none. */
public class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getMacAddress() {
        try {
            // Listing once means all three passes walk the same interfaces in the same order.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            // The null entry is the last pass and accepts any interface name, so eth0 wins over
            // wlan0 even when wlan0 comes first in the list.
            for (String name : new String[]{"eth0", "wlan0", null}) {
                for (NetworkInterface ni : interfaces) {
                    if (name != null && !name.equals(ni.getName())) {
                        continue;
                    }
                    byte[] mac = ni.getHardwareAddress();
                    if (mac == null || mac.length == 0) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // %02x on a byte pads to two digits and prints negative bytes unsigned, so
                        // 10 gives "0a" and -1 gives "ff".
                        sb.append(String.format(Locale.US, "%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getMac() {
        return getMacAddress();
    }
}
