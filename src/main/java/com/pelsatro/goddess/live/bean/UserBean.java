/*
 * Holds account data as plain fields: a String code, user name, alias, id and password, plus two
 * lists, the user's packages and a fips list. The setters store the list references they are given
 * and the getters return those same references. A caller that changes a returned list therefore
 * changes this bean.
 */
package com.pelsatro.goddess.live.bean;

import java.util.List;

/**
 * Account data returned by /v200/User/GetUserDatas and kept by the app after login.
 */
public class UserBean extends Model {

    /**
     * A String here, unlike the int code of User and PushBean.
     */
    private String code;
    private String username;
    private String alias;
    private String userID;
    private String password;
    /**
     * Null until set, so readers must check before use.
     */
    private List<UserDataBean> userData;
    /**
     * The account-level fips list. Each UserDataBean carries a fips list of its own as well.
     */
    private List<FipsBean> fips;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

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

    public List<UserDataBean> getUserData() {
        return userData;
    }

    public void setUserData(List<UserDataBean> userData) {
        this.userData = userData;
    }

    public List<FipsBean> getFips() {
        return fips;
    }

    public void setFips(List<FipsBean> fips) {
        this.fips = fips;
    }
}
