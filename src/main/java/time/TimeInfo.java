package time;

import java.io.Serializable;

/**
 * Server time (GET v100/com/GetTime, or the device clock when pref LocalTime is set): time is the
 * request timestamp in seconds, code the reply code ("2000" when good), date the server's date.
 */
public class TimeInfo implements Serializable {
    private String time;
    private String code;
    private String date;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** The timestamp that signs a request; the same value as getTime(). */
    public String getToken() {
        return time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "TimeInfo{time='" + time + "', code='" + code + "', date='" + date + "'}";
    }
}
