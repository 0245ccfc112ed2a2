/*
 * LoginPresenter stores commToken as comm_token only when code is 2000, and HSLoginActivity then
 * asks for the captcha with it; on any other code msg is shown instead.
 */
package com.pelsatro.goddess.live.bean;

/**
 * Reply of key agreement: the session token for later requests.
 */
public class Datas extends Model {

    private int code;
    private String commToken;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCommToken() {
        return commToken;
    }

    public void setCommToken(String commToken) {
        this.commToken = commToken;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
