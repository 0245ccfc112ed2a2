/*
 * Queries the package manager. One method finds the package of the home-screen activity; the other
 * collects the package names of installed applications, sorted by display label, into a Gson
 * JsonArray.
 */
package app.livetv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import log.Logger;
import com.google.gson.JsonArray;

import java.util.Collections;
import java.util.List;

public class PackageHelper {
    public JsonArray packageNames = null;

    /**
     * Asks for activities that handle the HOME intent and match the default category. The first
     * entry marked as default wins; otherwise the first entry in the returned list is used. No
     * results, or any exception, give null.
     */
    public static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos == null || resolveInfos.isEmpty()) {
                return null;
            }
            for (ResolveInfo info : resolveInfos) {
                if (info.isDefault) {
                    return info.activityInfo.packageName;
                }
            }
            if (!resolveInfos.isEmpty()) {
                // Choose the first launcher
                return resolveInfos.get(0).activityInfo.packageName;
            }
        } catch (Exception e) {
            Logger.e("获取桌面包名出错:" + e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Includes applications that were uninstalled with their data kept, and sorts them by the
     * label the package manager loads for each. The names go into a new array, which is also kept
     * in packageNames and replaced on every call.
     */
    public JsonArray getInstalledPackageNames(Context context) {
        packageNames = new JsonArray();
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Get all installed applications.
        List<ApplicationInfo> pList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        // sort the list
        Collections.sort(pList, new ApplicationInfo.DisplayNameComparator(pm));
        for (ApplicationInfo p : pList) {
            String name = p.packageName;
            packageNames.add(name);// 添加到jsonarray
        }

        Logger.d("packageNameJsonArray共有=" + packageNames.size());
        Logger.d("packageNameJsonArray=" + packageNames.toString());
        return packageNames;
    }
}
