package server;

import java.io.Serializable;

/**
 * An app's version record: the installed app (AppVersionUtils), the server's version XML
 * (<data>, VersionHandler) or one entry of an app list XML (<apps>, AppListHandler).
 */
public class ServerInfo implements Serializable {
    private String apkName;
    private String appName;
    private String versionCode;
    private String rank;
    private String versionName;
    private String url;

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getVersionName() {
        return versionName;
    }

    /** The version name, as shown after "V" on the home screens. */
    public String getVersion() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ServerInfo{apkName='" + apkName + "', appName='" + appName + "', versionCode='" + versionCode
                + "', rank='" + rank + "', versionName='" + versionName + "', url='" + url + "'}";
    }
}
