package util;

import com.pelsatro.goddess.vod.model.FiltrateBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock texts, date texts and programme-time checks. Programme times and the "now" they are checked against are
 * "yyyy-MM-dd HH:mm:ss"; dates are "yyyy-MM-dd"; positions and durations are milliseconds.
 */
public class TimeUtil {
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";

    private TimeUtil() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The clock text, "HH:mm". */
    public static String getCurrentTime() {
        return format("HH:mm", new Date());
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    public static String getTime() {
        return getCurrentTime();
    }

    public static String getTimeText() {
        return getCurrentTime();
    }

    public static String refresh() {
        return getCurrentTime();
    }

    public static String update() {
        return getCurrentTime();
    }

    public static String reset() {
        return getCurrentTime();
    }

    /** Today, "yyyy-MM-dd". */
    public static String getDate() {
        return format(DATE, new Date());
    }

    public static String getCurrentDate() {
        return getDate();
    }

    public static String currentDate() {
        return getDate();
    }

    public static String getDateText() {
        return getDate();
    }

    /** Date and time now, "yyyy-MM-dd HH:mm:ss" (the time stamp of a history entry). */
    public static String now() {
        return format(DATE_TIME, new Date());
    }

    /** A date "yyyy-MM-dd"; null when it does not parse. */
    public static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "MM-dd"; "" for no date. */
    public static String formatDate(Date date) {
        return date == null ? "" : format("MM-dd", date);
    }

    /** "MM-dd EEE" (with the weekday); "" for no date. */
    public static String formatDateLabel(Date date) {
        return date == null ? "" : format("MM-dd EEE", date);
    }

    /** The label of an EPG date "yyyy-MM-dd"; the key is the server's today. Null when the date does not parse. */
    public static String formatWith(String date, String key) {
        Date d = parseDate(date);
        return d == null ? null : formatDateLabel(d);
    }

    /** "HH:mm" of a programme time "yyyy-MM-dd HH:mm:ss"; null when it does not parse. */
    public static String formatTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {
            return format("HH:mm", new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(dateTime));
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatStartTime(String dateTime) {
        return formatTime(dateTime);
    }

    /** A position or duration in milliseconds as "HH:mm:ss", or "mm:ss" under an hour. */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDuration(long millis) {
        return formatTime(millis);
    }

    private static long parseDateTime(String dateTime) throws ParseException {
        if (dateTime == null) {
            throw new ParseException("no time", 0);
        }
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(dateTime).getTime();
    }

    /** Whether time lies in [start, end). */
    public static boolean isTimeInRange(String start, String end, String time) throws ParseException {
        long t = parseDateTime(time);
        return parseDateTime(start) <= t && t < parseDateTime(end);
    }

    public static boolean isCurrentProgram(String start, String end, String now) throws ParseException {
        return isTimeInRange(start, end, now);
    }

    /** Whether a programme starting at startTime has not begun yet; false when the time does not parse. */
    public static boolean isFuture(String startTime) {
        try {
            return parseDateTime(startTime) > System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The i-th (0-5) year entry of the filter screen's decade row, counting back from this year: id
     * i + 1, the year as its name, and that year's range, as the fixed entries there give theirs
     * ("1990-01-01" to "1990-12-30").
     */
    public static FiltrateBean getDecadeBean(int i) {
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - i;
        FiltrateBean bean = new FiltrateBean();
        bean.setId(i + 1);
        bean.setName(String.valueOf(year));
        bean.setRelease_date_extent_start(year + "-01-01");
        bean.setRelease_date_extent_end(year + "-12-30");
        return bean;
    }
}
