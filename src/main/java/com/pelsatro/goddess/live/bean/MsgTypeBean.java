package com.pelsatro.goddess.live.bean;

/**
 * One pushed message; type 0, 2 and 3 are shown as blocking dialogs.
 */
public class MsgTypeBean extends Model {

    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
