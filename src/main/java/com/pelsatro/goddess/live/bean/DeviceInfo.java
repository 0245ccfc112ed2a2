/*
 * Reads device details from Build and from system properties and derives a device ID that is kept
 * between calls. getSerial tries two serial properties through reflection before falling back to
 * Build.SERIAL. getUUID returns the ID saved by UserManager or, if none is saved, builds one from
 * the app's UUID seed, the model and the serial, and saves it.
 */
package com.pelsatro.goddess.live.bean;

import android.os.Build;

import log.Logger;

import com.pelsatro.goddess.publics.TVApplication;

import java.lang.reflect.Method;
import java.util.UUID;

import user.UserManager;

public class DeviceInfo {
    private String model;
    private String serial;
    private String release;
    private String product;
    private String manufacturer;

    /**
     * Calls android.os.SystemProperties.get by reflection; returns null when reflection throws and
     * an empty string when the value is null.
     */
    private static String getAndroidOsSystemProperties(String key) {
        String ret;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            ret = (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (ret != null) {
            return ret;
        } else {
            return "";
        }
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    private String setUUID() {
        String uuid = TVApplication.uuidSeed;
        long hashUuid = uuid.hashCode();
        long hashModel = getModel().hashCode();
        long hashSerial = getSerial().hashCode();
        // The seed's hash fills the most significant 64 bits; the least significant bits combine
        // the model hash shifted left by 32 with the serial hash through a bitwise OR.
        UUID deviceUuid = new UUID(hashUuid, (hashModel << 32) | hashSerial);
        String deviceId = deviceUuid.toString();
        Logger.info("uuid=" + deviceId);
        UserManager.saveUuid(deviceId);
        return deviceId;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getSerial() {
        String mSerial = null;
        String[] keys = {"ro.boot.serialno", "ro.serialno"};
        for (String key : keys) {
            mSerial = getAndroidOsSystemProperties(key);
            Logger.info(" + key + " + mSerial);
            // A null, empty or "unknown" value moves on to the next key; if both keys fail,
            // Build.SERIAL is returned as is.
            if (mSerial != null && !mSerial.equals("unknown") && !mSerial.equals("")) {
                return mSerial;
            }
        }
        mSerial = Build.SERIAL;
        return mSerial;
    }

    /** The device's saved ID (getUUID), kept by the catch-up home as its device token. */
    public static String getDeviceToken() {
        return new DeviceInfo().getUUID();
    }

    /**
     * A new ID is built only when none is saved, so later calls return the stored value.
     */
    public String getUUID() {
        String uuid = UserManager.getSavedUuid();
        if (uuid == null) {
            return setUUID();
        }
        return uuid;
    }
}
