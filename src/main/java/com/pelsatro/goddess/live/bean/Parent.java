package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * The reply envelope of every form POST: code 2000 carries dataCode AES-encrypted with comm_str,
 * 4030 carries it as plain JSON, any other code is an error with its msg.
 */
public class Parent implements Serializable {
    private int code;
    private String dataCode;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "Parent{code=" + code + ", dataCode='" + dataCode + "', msg='" + msg + "'}";
    }
}
