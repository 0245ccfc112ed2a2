/*
 * Reads version data from the package manager: the version code of any installed package, or 0
 * when that package is absent, and a ServerInfo describing this app.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelsatro.goddess.publics.TVApplication;

import config.ServerConfig;
import server.ServerInfo;

public abstract class AppVersionUtils {


    public static int getVersionCodeOf(String pckName) {
        try {
            PackageInfo info = TVApplication.getInstance().getPackageManager().getPackageInfo(
                    pckName, 0);
            int versionCode = info.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null when versionName is missing or empty, or when the lookup throws. Otherwise the
     * code is stored as text, so 57 becomes "57". For the com.pelsatro.demo package, the version
     * name is replaced by the demo address from ServerConfig.
     */
    public static ServerInfo getAppVersionInfo() {
        Context context = TVApplication.getInstance();
        ServerInfo versionInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            int versionCode = info.versionCode;
            if (versionName != null && versionName.length() > 0) {
                versionInfo = new ServerInfo();
                versionInfo.setVersionName(versionName);
                String fString = "" + versionCode;
                versionInfo.setVersionCode(fString);

                if ("com.pelsatro.demo".equals(context.getPackageName())) {
                    versionInfo.setVersionName(ServerConfig.get().getDemoUrl());
                }
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versionInfo;
    }

}
