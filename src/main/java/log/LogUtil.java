package log;

/** Error log of the filter screen: the same log as {@link Logger}. */
public class LogUtil {
    private LogUtil() {
    }

    public static void e(Object msg) {
        Logger.e(msg);
    }
}
