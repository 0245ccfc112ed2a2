package config;

/**
 * Hands out the one server configuration.
 */
public abstract class ConfigProvider {
    public static ServerConfig getInstance() {
        return ServerConfig.getInstance();
    }
}
