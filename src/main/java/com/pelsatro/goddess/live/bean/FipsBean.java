package com.pelsatro.goddess.live.bean;

/**
 * A play server address (ip and port) of a package.
 */
public class FipsBean extends Model {

    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
