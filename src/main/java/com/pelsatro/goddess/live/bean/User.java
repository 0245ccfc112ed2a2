/*
 * Holds one login reply as plain mutable fields: the account's alias, id and password, the reply's
 * int code and message, and a feature string. Nothing is validated or derived. Each getter returns
 * what its setter last stored, or null or 0 before any set.
 */
package com.pelsatro.goddess.live.bean;

/**
 * The logged-in account as the login reply gives it (with the session's feature), or the reply's code and msg.
 */
public class User extends Model {

    private String alias;
    private String userID;
    /**
     * Held as a plain String and returned as is by getPassword.
     */
    private String password;
    /**
     * An int here, whereas UserBean keeps its code as a String.
     */
    private int code;
    private String msg;
    private String feature;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
