package locale;

import java.util.Locale;

/** The current (default) locale, as sent to the server ("lang") and as a country code. */
public class LanguageUtil {
    private LanguageUtil() {
    }

    /** The language tag, e.g. "zh-CN". */
    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The country, e.g. "CN", "TW", "HK". */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
