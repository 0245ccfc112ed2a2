package model;

/**
 * The device's network addresses that go into the login and activation bodies: the Wi-Fi MAC,
 * or "error" when the device has none.
 */
public class NetworkInfo2 {
    private final String wifiMac;

    public NetworkInfo2(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    @Override
    public String toString() {
        return "NetworkInfo2{wifiMac='" + wifiMac + "'}";
    }
}
