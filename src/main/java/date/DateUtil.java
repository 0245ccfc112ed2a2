package date;

import util.TimeUtil;

/** Programme time texts and the history time stamp (as {@link TimeUtil}). */
public class DateUtil {
    private DateUtil() {
    }

    /** "HH:mm" of a programme time "yyyy-MM-dd HH:mm:ss"; null when it does not parse. */
    public static String formatTime(String dateTime) {
        return TimeUtil.formatTime(dateTime);
    }

    public static String now() {
        return TimeUtil.now();
    }
}
