package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * The stored form of the play history: HistoryStore writes it as Gson JSON under "historyList" plus the
 * app type.
 */
public class HistoryImpl {
    private List<History> historyList;

    public List<History> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<History> historyList) {
        this.historyList = historyList;
    }
}
