package locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language chosen in the settings, a language tag such as "zh-CN", "zh-HK", "en-US" or "en-MY", kept in
 * preferences; without a choice, the device's locale. Contexts are wrapped with it and it becomes the default locale.
 */
public class LocaleHelper {
    private static final String PREFS = "locale";
    private static final String KEY_LANGUAGE = "language";

    private LocaleHelper() {
    }

    public static String getLanguage(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(KEY_LANGUAGE, Locale.getDefault().toLanguageTag());
    }

    public static String getLanguageTag(Context context) {
        return getLanguage(context);
    }

    /** Stores the language and returns the context in it. */
    public static Context setLocale(Context context, String language) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, language).apply();
        return applyLocale(context);
    }

    /** A context whose resources use the stored language. */
    public static Context wrap(Context context) {
        Locale locale = Locale.forLanguageTag(getLanguage(context));
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public static Context setLocale(Context context) {
        return wrap(context);
    }

    public static Context getLocaleContext(Context context) {
        return wrap(context);
    }

    /** Puts the stored language into the context's own resources too, and returns the wrapped context. */
    @SuppressWarnings("deprecation")
    public static Context applyLocale(Context context) {
        Locale locale = Locale.forLanguageTag(getLanguage(context));
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    public static Context updateLocale(Context context) {
        return applyLocale(context);
    }
}
