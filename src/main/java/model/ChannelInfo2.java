package model;

import java.io.Serializable;

/**
 * The replay programme being played: its channel and programme names, the p2p server
 * (host:port) and the programme's path on it. HistoryStore keeps it under "Video_Back".
 */
public class ChannelInfo2 implements Serializable {
    private String channelName;
    private String showName;
    private String server;
    private String videoUrl;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
