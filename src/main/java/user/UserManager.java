package user;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.net.NetworkInterface;
import java.util.Locale;

import device.DeviceUtil;
import model.NetworkInfo2;

/**
 * The signed-in user and the device's identity and play settings. The user data is the one the
 * login left in the application (TVApplication.getUserBean); the settings are kept in the
 * preferences file "user_settings".
 */
public class UserManager {
    private static final String PREFS = "user_settings";
    private static UserManager instance;
    private static int playingId;
    private static boolean exiting;
    private static boolean exited;

    private UserCallback callback;

    /** Receives the user once it is loaded. Callers override the one of these names they use. */
    public interface UserCallback {
        default void onUserLoaded(UserBean user) {
            onUser(user);
        }

        default void onUser(UserBean user) {
            onResult(user);
        }

        default void onResult(UserBean user) {
            onUserBean(user);
        }

        default void onUserBean(UserBean user) {
        }
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public static UserManager getInstance(Context context) {
        return getInstance();
    }

    /** The user's live channels: last channel and favourites (user.ChannelStore). */
    public static ChannelStore getChannelStore(Context context) {
        return ChannelStore.get(context);
    }

    // ---- the signed-in user ----

    /** The signed-in account (alias, user id, password), or null before a login. */
    public static User getUser() {
        UserBean bean = TVApplication.getUserBean();
        if (bean == null) {
            return null;
        }
        User user = new User();
        user.setAlias(bean.getAlias());
        user.setUserID(bean.getUserID());
        user.setPassword(bean.getPassword());
        return user;
    }

    public User getCurrentUser() {
        return getUser();
    }

    /** The device account shown when nobody is signed in: the device MAC as user id (inferred). */
    public static User getDefaultUser() {
        User user = new User();
        user.setUserID(getDeviceMac());
        user.setPassword("");
        return user;
    }

    public UserBean getUserBean() {
        return TVApplication.getUserBean();
    }

    public UserBean getUserInfo() {
        return getUserBean();
    }

    public void setUserBean(UserBean userBean) {
        TVApplication.saveUser(userBean);
    }

    public static String getUsername() {
        UserBean bean = TVApplication.getUserBean();
        return bean == null ? null : bean.getUsername();
    }

    public static String getUserId() {
        UserBean bean = TVApplication.getUserBean();
        return bean == null ? null : bean.getUserID();
    }

    /** The key under which the user's channels and history are kept: the user id, else the device MAC. */
    public static String getUserKey() {
        String id = getUserId();
        return id == null || id.isEmpty() ? getDeviceMac() : id;
    }

    public static String getCurrentKey() {
        return getUserKey();
    }

    public static String getChannelKey() {
        return getUserKey();
    }

    /** The app flavour the login chose (pref type_app); also the user type, region and skin. */
    public static String getAppType() {
        return helperSharedPreferences.getStringSP("type_app", TVApplication.getAppContext());
    }

    public static String getUserType() {
        return getAppType();
    }

    public static String getRegion() {
        return getAppType();
    }

    public static String getSkin() {
        return getAppType();
    }

    /** The account of the last login kept on this device: the signed-in one while there is one. */
    public static User getCachedUser() {
        return getUser();
    }

    public void init() {
        callback = null;
    }

    public void clear() {
        init();
    }

    public void clearCache() {
        init();
    }

    public static void loadUser() {
        getInstance().load();
    }

    public static void refreshUser() {
        getInstance().refresh();
    }

    public UserManager setCallback(UserCallback callback) {
        this.callback = callback;
        return this;
    }

    public void setUserCallback(UserCallback callback) {
        setCallback(callback);
        load();
    }

    public void requestUser(UserCallback callback) {
        setUserCallback(callback);
    }

    /** Loads the user for the callback already set (setCallback(...).requestUser()). */
    public void requestUser() {
        load();
    }

    public void refresh() {
        load();
    }

    public void requestUserBean() {
        load();
    }

    /** Hands the user the login left to the callback, if there is one of each. */
    public void load() {
        UserBean bean = TVApplication.getUserBean();
        if (callback != null && bean != null) {
            callback.onUserLoaded(bean);
        }
    }

    // ---- the device ----

    /** The device MAC (eth0, else wlan0), as DeviceUtil gives it. */
    public static String getDeviceMac() {
        return DeviceUtil.getMacAddress();
    }

    public static String getMacAddress() {
        return getDeviceMac();
    }

    public static String getMac() {
        return getDeviceMac();
    }

    public static String getDeviceCode() {
        return getDeviceMac();
    }

    public static String getDeviceId() {
        return getDeviceMac();
    }

    public static String getAddress() {
        return getDeviceMac();
    }

    public static String getUid() {
        return getDeviceMac();
    }

    public static String getSerial() {
        return getDeviceMac();
    }

    /** The device UUID DeviceInfo made once, kept in the preferences; null until then. */
    public static String getSavedUuid() {
        return prefs().getString("uuid", null);
    }

    public static void saveUuid(String uuid) {
        prefs().edit().putString("uuid", uuid).apply();
    }

    /** The Wi-Fi MAC, or "error" when the device has no Wi-Fi interface with an address. */
    public static NetworkInfo2 getNetworkInfo() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return new NetworkInfo2("error");
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return new NetworkInfo2(sb.toString());
        } catch (Exception e) {
            return new NetworkInfo2("error");
        }
    }

    // ---- play state ----

    public static void setPlayingId(int id) {
        playingId = id;
    }

    public static int getCurrentChannelNumber() {
        return playingId;
    }

    public static void setExiting(boolean value) {
        exiting = value;
    }

    public static void setExited(boolean value) {
        exited = value;
    }

    // ---- settings ----

    private static SharedPreferences prefs() {
        return TVApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getChannelPassword() {
        return prefs().getString("channelPassword", "");
    }

    public static void setAutoLogin(boolean value) {
        prefs().edit().putBoolean("autoLogin", value).apply();
    }

    /**
     * Index into the decode modes (0 software, 1 hardware), kept as the players' pref "decode"
     * (1 software, 3 hardware) that VideoPlayerActivity and DecoderActivity read.
     */
    public static int getDecoderIndex() {
        return helperSharedPreferences.getIntegerSP("decode", TVApplication.getAppContext()) == 3 ? 1 : 0;
    }

    public static void setDecoderIndex(int index) {
        helperSharedPreferences.setIntegerSP("decode", index == 1 ? 3 : 1, TVApplication.getAppContext());
    }

    public static int getTimeoutIndex() {
        return prefs().getInt("timeoutIndex", 0);
    }

    public static void setTimeoutIndex(int index) {
        prefs().edit().putInt("timeoutIndex", index).apply();
    }

    public static boolean isEnergySaving() {
        return prefs().getBoolean("energySaving", false);
    }

    public static void setEnergySaving(boolean value) {
        prefs().edit().putBoolean("energySaving", value).apply();
    }

    public static boolean isBootStart() {
        return prefs().getBoolean("bootStart", false);
    }

    public static void setBootStart(boolean value) {
        prefs().edit().putBoolean("bootStart", value).apply();
    }

    /** The decoder the play settings chose (getDecoderIndex). */
    public static int getDecodeMode() {
        return getDecoderIndex();
    }

    public static void setDecodeMode(int mode) {
        setDecoderIndex(mode);
    }

    public static int getRatioMode() {
        return prefs().getInt("ratioMode", 0);
    }

    public static void setRatioMode(int mode) {
        prefs().edit().putInt("ratioMode", mode).apply();
    }

    public static int getResizeMode() {
        return prefs().getInt("resizeMode", 0);
    }

    public static boolean isSoundOn() {
        return prefs().getBoolean("sound", true);
    }

    public static void setSound(boolean on) {
        prefs().edit().putBoolean("sound", on).apply();
    }

    public static boolean isLoopOn() {
        return prefs().getBoolean("loop", false);
    }

    public static void setLoop(boolean on) {
        prefs().edit().putBoolean("loop", on).apply();
    }

    public static boolean isAutoPlay() {
        return prefs().getBoolean("autoPlay", true);
    }

    public static void setAutoPlay(boolean on) {
        prefs().edit().putBoolean("autoPlay", on).apply();
    }

    public static boolean isKeyboardMode() {
        return prefs().getBoolean("keyboardMode", false);
    }

    public static void setKeyboardMode(boolean on) {
        prefs().edit().putBoolean("keyboardMode", on).apply();
    }

    public static boolean isLogoHidden() {
        return prefs().getBoolean("logoHidden", false);
    }

    /** The channel list layout (2 pages of 8 channels, else of 10). */
    public static int getMode() {
        return prefs().getInt("mode", 1);
    }

    /** Columns of the EPG pickers. */
    public static int getColumnCount() {
        return prefs().getInt("columnCount", 1);
    }
}
