/*
 * Holds one push reply as plain fields: a numeric code, a message text and the list of message
 * entries. Each field is read and written only through its getter and setter.
 */
package com.pelsatro.goddess.live.bean;

import java.util.List;

/**
 * Reply of /v100/User/Push: the messages to show to the user.
 */
public class PushBean extends Model {

    /**
     * The reply status as a number. Nothing in this class checks it.
     */
    private int code;
    private String msg;
    private List<MsgTypeBean> msglits;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<MsgTypeBean> getMsglits() {
        return msglits;
    }

    public void setMsglits(List<MsgTypeBean> msglits) {
        this.msglits = msglits;
    }
}
