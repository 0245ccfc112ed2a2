/*
 * Describes one package of the user as plain fields: numeric id and type, a name, the expiry day
 * as text, a fips list, three trial fields and a message. There is no logic. The int fields
 * default to 0, and the strings and the list to null, until set.
 */
package com.pelsatro.goddess.live.bean;

import java.util.List;

/**
 * One subscribed package (combo) of the user: its id, type, expiry day and trial settings.
 */
public class UserDataBean extends Model {

    private int comboId;
    private String comboName;
    private int comboType;
    /**
     * The expiry day is kept as text, not as a date. Nothing here parses it or checks its format.
     */
    private String userDay;
    /**
     * A package-level list, separate from the account-level list in UserBean.
     */
    private List<FipsBean> fips;
    /**
     * Trial kind as a number. This class does not define what its values mean.
     */
    private int probationType;
    /**
     * Trial length as an int with no unit stated here. It is 0 until set.
     */
    private int probationTime;
    private String probationText;
    private String msg;

    public int getComboId() {
        return comboId;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public int getComboType() {
        return comboType;
    }

    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    public String getUserDay() {
        return userDay;
    }

    public void setUserDay(String userDay) {
        this.userDay = userDay;
    }

    public List<FipsBean> getFips() {
        return fips;
    }

    public void setFips(List<FipsBean> fips) {
        this.fips = fips;
    }

    public int getProbationType() {
        return probationType;
    }

    public void setProbationType(int probationType) {
        this.probationType = probationType;
    }

    public int getProbationTime() {
        return probationTime;
    }

    public void setProbationTime(int probationTime) {
        this.probationTime = probationTime;
    }

    public String getProbationText() {
        return probationText;
    }

    public void setProbationText(String probationText) {
        this.probationText = probationText;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
