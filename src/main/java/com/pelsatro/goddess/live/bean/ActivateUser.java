/*
 * Carries the new account's username and password beside the reply's int code and msg, with a
 * getter and setter each; it is Serializable through Model, so it can be passed as an Intent
 * extra, and absent strings stay null.
 */
package com.pelsatro.goddess.live.bean;

/**
 * Account created by a registration or activation.
 */
public class ActivateUser extends Model {

    private int code;
    private String username;
    private String password;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
