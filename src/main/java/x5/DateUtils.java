package x5;

import util.TimeUtil;

/** Programme start times against now. */
public class DateUtils {
    private DateUtils() {
    }

    /** Whether a time "yyyy-MM-dd HH:mm:ss" lies in the future. */
    public static boolean isAfterNow(String time) {
        return TimeUtil.isFuture(time);
    }
}
