package model;

/**
 * The part of the server configuration that the version check reads: server address, the app's
 * (hidden) id and the APK hash the server expects.
 */
public class ConfigInfo {
    protected String serverUrl;
    protected String guid = "";
    protected String fileHash = "";

    public String getBaseUrl() {
        return serverUrl;
    }

    public String getGuid() {
        return guid;
    }

    public String getFileHash() {
        return fileHash;
    }
}
