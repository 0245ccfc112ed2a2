package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Where a channel sits in the channel panels: page number, position on the page, group position
 * in the group list and the group id.
 */
public class Page implements Serializable {
    private int page;
    private int position;
    private int groupPosition;
    private int groupId;
    private int columnArraryId;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getColumnArraryId() {
        return columnArraryId;
    }
}
