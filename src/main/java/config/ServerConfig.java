package config;

import model.ConfigInfo;

/**
 * The server configuration. The server address is a setting: the system property
 * "goddess.server" when set (tests point it at the stand-in server), else DEFAULT_URL, a server
 * on this machine. It has no trailing slash; callers append paths such as "/v100/User/Login".
 * The keys stay hidden: secretKey, encryptedKey and guid are empty unless a configuration fetched
 * at run time (UrlService) fills them.
 */
public class ServerConfig extends ConfigInfo {
    public static final String URL_PROPERTY = "goddess.server";
    public static final String DEFAULT_URL = "http://127.0.0.1:8080";
    /** The setting naming the device's local stream proxy (tests point it at the stand-in). */
    public static final String PROXY_PROPERTY = "goddess.proxy";
    public static final String DEFAULT_PROXY_URL = "http://127.0.0.1:9906";
    /** The setting naming the host of the Hke360CR text pages (tests point it at the stand-in). */
    public static final String VOD_PROPERTY = "goddess.vod";

    private static ServerConfig instance;

    /** The host of the pages and posters that the Hke360CR screens read (they set baseUrl themselves). */
    public static String baseUrl = System.getProperty(URL_PROPERTY, DEFAULT_URL);
    public static String host = System.getProperty(URL_PROPERTY, DEFAULT_URL);

    private String secretKey = "";
    private String encryptedKey = "";
    private String demoUrl = "";
    private String[] configs;

    public static synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public static ServerConfig get() {
        return getInstance();
    }

    public static ConfigInfo getConfig() {
        return getInstance();
    }

    /** The local stream proxy the players switch and read streams through. */
    public String getProxyUrl() {
        return System.getProperty(PROXY_PROPERTY, DEFAULT_PROXY_URL);
    }

    @Override
    public String getBaseUrl() {
        String url = serverUrl;
        if (url == null || url.isEmpty()) {
            url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The API host: the same server. */
    public String getServerUrl() {
        return getBaseUrl();
    }

    public String getHost() {
        return getBaseUrl();
    }

    /** Posters, icons and channel logos are paths on the same server. */
    public String getImageBaseUrl() {
        return getBaseUrl();
    }

    public String getIconBaseUrl() {
        return getBaseUrl();
    }

    public String getVodBaseUrl() {
        return getBaseUrl();
    }

    public String getLiveBaseUrl() {
        return getBaseUrl();
    }

    /** The catch-up home list (inferred path on the same server). */
    public String getBackUrl() {
        return getBaseUrl() + "/v201/Back/Home";
    }

    public String getBackHomeUrl() {
        return getBackUrl();
    }

    /** Shown as the version name in the demo build. */
    public String getDemoUrl() {
        return demoUrl;
    }

    /** Apk info entries that replace the caller's list in the activation request; null when none. */
    public String[] getConfigs() {
        return configs;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }
}
