/*
 * code is a String, so it is checked as the text "2000" rather than as an int like Parent's; the
 * nested Info is Serializable too, and toString prints a null address when info is absent.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Reply of v210/live/info: code "2000" and the channel's stream address.
 */
public class ChannelInfo implements Serializable {
    private String code;
    private Info info;

    public String getCode() {
        return code;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info implements Serializable {
        private String address;

        public String getAddress() {
            return address;
        }
    }

    @Override
    public String toString() {
        return "ChannelInfo{code=" + code + ", address=" + (info == null ? null : info.address) + "}";
    }
}
