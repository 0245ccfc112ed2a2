/*
 * Holds drawable ids in static fields so callers can pick icons by name. The class is abstract and
 * has only static members, so it is never instantiated and acts as a lookup table.
 */
package app.res;

import com.pelsatro.goddess.R;

/**
 * Drawables for network, signal and player states that the code reads by name. Each field points
 * at res/drawable/<snake_case name>.xml.
 */
public abstract class BackgroundRes {
  /**
   * The fields are plain static ints set when the class is first used. Assigning one changes the
   * id every later reader gets.
   */
  public static int ethernet = R.drawable.ethernet;
  public static int ethernetIcon = R.drawable.ethernet_icon;
  public static int ethernetSignal = R.drawable.ethernet_signal;
  public static int exitIcon = R.drawable.exit_icon;
  public static int fast_forward = R.drawable.fast_forward;
  public static int iconEthernet = R.drawable.icon_ethernet;
  public static int iconMobile = R.drawable.icon_mobile;
  public static int iconNoSignal = R.drawable.icon_no_signal;
  public static int iconVpn = R.drawable.icon_vpn;
  /**
   * Each wifi set has fields for levels 0 to 4 only, so a level chosen by number must fall in that
   * range to have a drawable.
   */
  public static int iconWifiLevel0 = R.drawable.icon_wifi_level0;
  public static int iconWifiLevel1 = R.drawable.icon_wifi_level1;
  public static int iconWifiLevel2 = R.drawable.icon_wifi_level2;
  public static int iconWifiLevel3 = R.drawable.icon_wifi_level3;
  public static int iconWifiLevel4 = R.drawable.icon_wifi_level4;
  public static int m = R.drawable.m;
  public static int mobile = R.drawable.mobile;
  public static int mobileSignal = R.drawable.mobile_signal;
  public static int netMobile = R.drawable.net_mobile;
  public static int netOther = R.drawable.net_other;
  public static int networkEthernet = R.drawable.network_ethernet;
  public static int networkMobile = R.drawable.network_mobile;
  public static int networkOther = R.drawable.network_other;
  public static int noNetwork = R.drawable.no_network;
  public static int noSignal = R.drawable.no_signal;
  /**
   * Snake_case names such as play_button_paused and state_playing sit beside camelCase ones, and
   * callers must use each name exactly as declared.
   */
  public static int play_button_paused = R.drawable.play_button_paused;
  public static int play_button_playing = R.drawable.play_button_playing;
  public static int quitIcon = R.drawable.quit_icon;
  public static int rewind = R.drawable.rewind;
  public static int signalEthernet = R.drawable.signal_ethernet;
  public static int signalMobile = R.drawable.signal_mobile;
  public static int signalNone = R.drawable.signal_none;
  public static int signalVpn = R.drawable.signal_vpn;
  public static int state_paused = R.drawable.state_paused;
  public static int state_playing = R.drawable.state_playing;
  public static int vpn = R.drawable.vpn;
  public static int vpnSignal = R.drawable.vpn_signal;
  public static int wifi0 = R.drawable.wifi0;
  public static int wifi1 = R.drawable.wifi1;
  public static int wifi2 = R.drawable.wifi2;
  public static int wifi3 = R.drawable.wifi3;
  public static int wifi4 = R.drawable.wifi4;
  /**
   * wifiLevel0 to wifiLevel4 are separate drawables from iconWifiLevel0 to 4 and wifi0 to 4, so
   * there are three wifi icon sets to choose from.
   */
  public static int wifiLevel0 = R.drawable.wifi_level0;
  public static int wifiLevel1 = R.drawable.wifi_level1;
  public static int wifiLevel2 = R.drawable.wifi_level2;
  public static int wifiLevel3 = R.drawable.wifi_level3;
  public static int wifiLevel4 = R.drawable.wifi_level4;
}
