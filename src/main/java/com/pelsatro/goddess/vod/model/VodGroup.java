package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * The VOD group list of one combo (package), as the server returns it: code plus the groups.
 */
public class VodGroup implements Serializable {
    private String code;
    private String msg;
    private List<VodMovieGroup> vodMovieGroupList;

    public VodGroup() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<VodMovieGroup> getVodMovieGroupList() {
        return vodMovieGroupList;
    }

    public void setVodMovieGroupList(List<VodMovieGroup> vodMovieGroupList) {
        this.vodMovieGroupList = vodMovieGroupList;
    }
}
