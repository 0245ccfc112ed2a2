package bean;

import java.io.Serializable;

/**
 * A programme of a for-show list: its name, start time, channel name and filmId, the link of the
 * recording ("p2p://<server>/<path>.ts").
 */
public class ProgramItem implements Serializable {
    private String name;
    private String time;
    private String channelName;
    private String filmId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }
}
