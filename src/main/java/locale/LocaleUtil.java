package locale;

import java.util.Locale;

/** The current (default) locale. */
public class LocaleUtil {
    private LocaleUtil() {
    }

    /** The locale name, e.g. "zh_CN", "en_MY". */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /** The country, e.g. "CN", "TW". */
    public static String getLanguage() {
        return Locale.getDefault().getCountry();
    }
}
