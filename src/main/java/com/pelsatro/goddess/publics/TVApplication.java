package com.pelsatro.goddess.publics;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.EpgExListBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.listeners.broadcasts.LockScreenReceiver;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.Logger;

/**
 * The Application: app context, the session left by the login (user, server config, token), request reports and the
 * caches the screens share.
 */
public class TVApplication extends Application {

    public static TVApplication instance;
    public static boolean debug = false;
    public static String androidId = "";
    public static String uuidSeed = "";

    // Channel groups by "live_pk", replay channels by "replay_pk", EPG lists by channel id.
    public static Map<String, Object> liveCache = new HashMap<>();
    public static Map<String, Object> replayCache = new HashMap<>();
    public static Map<String, EpgExListBean> epgMap = new HashMap<>();

    private static UserBean userBean;
    private static AboutUs aboutUs;
    private static VodGroup vodGroup;
    private static int comboId;
    private static int sourceType;
    private static int videoType;
    private static String resumedPage;

    private boolean fullScreen;
    private String paramsJson;
    private final Map<String, String> streamKeys = new HashMap<>();
    private final Set<String> recordDisabled = new HashSet<>();
    private AppExecutors executors;

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        uuidSeed = androidId + getPackageName();
        executors = new AppExecutors();
        // SCREEN_OFF reaches only receivers registered in code, for the app's life
        registerReceiver(new LockScreenReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF), Context.RECEIVER_NOT_EXPORTED);
    }

    public static TVApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    /** A page came to the front (statistics hook, paired with onActivityPaused). */
    public static void onActivityResumed(Context context) {
        resumedPage = context.getClass().getName();
        Logger.debug("resume " + resumedPage);
    }

    public static void onActivityPaused(Context context) {
        Logger.debug("pause " + context.getClass().getName());
        if (context.getClass().getName().equals(resumedPage)) {
            resumedPage = null;
        }
    }

    public static String getDeviceKey() {
        return androidId;
    }

    // The session token the login wrote (pref comm_token); the CN-region dialog clears it.
    public static void setToken(String token) {
        helperSharedPreferences.setStringSP("comm_token", token, getAppContext());
    }

    public static UserBean getUserBean() {
        return userBean;
    }

    public static void saveUser(UserBean user) {
        userBean = user;
    }

    public static int getAccountId() {
        if (userBean == null || userBean.getUserID() == null) {
            return 0;
        }
        try {
            return Integer.parseInt(userBean.getUserID());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when nobody is logged in under this user name. */
    public boolean needLogin(String username) {
        return username == null || username.isEmpty() || userBean == null;
    }

    public static AboutUs getAboutUs() {
        return aboutUs;
    }

    public static void setAboutUs(AboutUs about) {
        aboutUs = about;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /** Every decrypted 2000 reply with data passes here. */
    public void handleResponseData(JsonObject data) {
        Logger.debug("response " + data);
    }

    /** 4030 and error replies pass here. */
    public void handleParent(Parent parent) {
        Logger.debug("parent " + parent.getCode() + " " + parent.getMsg());
    }

    public void reportCode(String code, String http) {
        Logger.debug("code " + code + " http " + http);
    }

    public void reportResult(String code, String http, String message) {
        Logger.e("request failed " + code + " http " + http + " " + message + " body " + paramsJson);
    }

    /** Keeps the last request body for the reports. */
    public void setParamsJson(String json) {
        paramsJson = json;
    }

    public static void setComboId(int id) {
        comboId = id;
    }

    public static int getComboId() {
        return comboId;
    }

    public static void setVodGroup(VodGroup group) {
        vodGroup = group;
    }

    public static VodGroup getVodInfo() {
        return vodGroup;
    }

    public static int getSourceType() {
        return sourceType;
    }

    /** The live package that the homes preload: the session's combo, which the live page and the player ask for. */
    public static int getLastGroupIndex() {
        return comboId;
    }

    public static void setVideoType(int type) {
        videoType = type;
    }

    public void setFullScreen(boolean full) {
        fullScreen = full;
    }

    public void saveStreamKey(String key, String value) {
        streamKeys.put(key, value);
    }

    public boolean isRecordDisabled(String channelKey) {
        return recordDisabled.contains(channelKey);
    }

    /** Voice search is held back while the player is full screen. */
    public boolean isVoiceBlocked() {
        return fullScreen;
    }

    public AppExecutors getExecutors() {
        if (executors == null) {
            executors = new AppExecutors();
        }
        return executors;
    }

    public static class AppExecutors {
        private final ExecutorService background = Executors.newSingleThreadExecutor();

        public Executor background() {
            return background;
        }
    }
}
