package epg;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the replay calls (v201/Back/Get, v210/live/replay2): a channel's programmes grouped by
 * day, oldest day first as the server sends them.
 */
public class DateGroupList implements Serializable {
    private String code;
    private List<DateGroupItem> list;

    public String getCode() {
        return code;
    }

    public List<DateGroupItem> getList() {
        return list;
    }

    public void setList(List<DateGroupItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "DateGroupList{code=" + code + ", list=" + list + "}";
    }
}
