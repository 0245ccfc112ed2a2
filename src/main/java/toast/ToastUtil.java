/*
 * Every entry point ends in show(text, duration), which builds the Toast on the application
 * context, so callers need no activity. The names without a duration use Toast.LENGTH_SHORT.
 */
package toast;

import android.widget.Toast;

import com.pelsatro.goddess.publics.TVApplication;

/** Shows a Toast on the application context. */
public class ToastUtil {
    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        // Toast.makeText needs a Looper on the calling thread, so these methods belong on the main
        // thread.
        Toast.makeText(TVApplication.getAppContext(), text, duration).show();
    }

    public static void showText(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showWithDuration(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** Shows a string resource. */
    public static void showRes(int textRes) {
        show(TVApplication.getAppContext().getString(textRes), Toast.LENGTH_SHORT);
    }
}
