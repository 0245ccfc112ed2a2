package timing;

import util.TimeUtil;

/** Whether a catch-up programme can be played yet. */
public class ProgramTimeUtil {
    private ProgramTimeUtil() {
    }

    /** A programme that has not started ("yyyy-MM-dd HH:mm:ss" in the future) cannot be played. */
    public static boolean isNotPlayable(String startTime) {
        return TimeUtil.isFuture(startTime);
    }
}
