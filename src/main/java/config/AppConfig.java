package config;

import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

/**
 * Session values of the app.
 */
public abstract class AppConfig {
    /** The session key the key agreement left (pref comm_str). */
    public static String getSessionKey() {
        return helperSharedPreferences.getStringSP("comm_str", TVApplication.getAppContext());
    }
}
