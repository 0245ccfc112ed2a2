package date;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.pelsatro.goddess.R;

/**
 * Checks on the texts the app shows and hears: the account's remaining days against the "show days" threshold of
 * AboutUs, numbers, spoken channel numbers (digits or Chinese numerals), stream kinds and the kind of device.
 */
public class DateCompare {
    private static final String CHINESE_DIGITS = "零一二三四五六七八九";

    private DateCompare() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Digits only (and at least one). */
    public static boolean isNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[0-9]+");
    }

    public static boolean isNumeric(String text) {
        return isNumber(text);
    }

    public static boolean isDate(String text) {
        return isNumber(text);
    }

    /** Whether the remaining days are a count (so a day unit follows them). */
    public static boolean isExpired(String userDay) {
        return isNumber(userDay);
    }

    public static boolean isChannelNumber(String text) {
        return isNumber(text);
    }

    /**
     * Whether the remaining days (userDay) are to be shown: both are day counts and userDay is at most the threshold
     * (daytime). A text such as an unlimited account, or a missing threshold, is not shown.
     */
    public static boolean isWithinDays(String userDay, String daytime) {
        if (!isNumber(userDay) || !isNumber(daytime)) {
            return false;
        }
        try {
            return Long.parseLong(userDay) <= Long.parseLong(daytime);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isValid(String userDay, String daytime) {
        return isWithinDays(userDay, daytime);
    }

    public static boolean compare(String userDay, String daytime) {
        return isWithinDays(userDay, daytime);
    }

    public static boolean compareDays(String userDay, String daytime) {
        return isWithinDays(userDay, daytime);
    }

    public static boolean shouldShow(String userDay, String daytime) {
        return isWithinDays(userDay, daytime);
    }

    public static boolean shouldShowExpiry(String userDay, String daytime) {
        return isWithinDays(userDay, daytime);
    }

    public static boolean isExpired(String userDay, String daytime) {
        return isWithinDays(userDay, daytime);
    }

    /** A voice text without surrounding blanks and without punctuation ('#' separates commands and stays). */
    public static String parseVoice(String voice) {
        if (voice == null) {
            return "";
        }
        return voice.replaceAll("[\\s。，、！？,.!?：:；;\"“”]", "");
    }

    /**
     * The first number in a voice text, as digits: arabic digits as they are, Chinese numerals converted
     * ("五" 5, "十二" 12, "一百零一" 101, "一零一" 101). "" when the text holds no number.
     */
    public static String toChannelNumber(String voice) {
        if (voice == null) {
            return "";
        }
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < voice.length(); i++) {
            char c = voice.charAt(i);
            if (isNumeral(c)) {
                run.append(c);
            } else if (run.length() > 0) {
                break;
            }
        }
        if (run.length() == 0) {
            return "";
        }
        String s = run.toString();
        if (s.matches("[0-9]+")) {
            return s;
        }
        if (s.indexOf('十') < 0 && s.indexOf('百') < 0 && s.indexOf('千') < 0) {
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                digits.append(digitOf(s.charAt(i)));
            }
            return digits.toString();
        }
        long total = 0;
        long digit = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int unit = c == '十' ? 10 : c == '百' ? 100 : c == '千' ? 1000 : 0;
            if (unit == 0) {
                digit = digitOf(c);
            } else {
                total += (digit == 0 ? 1 : digit) * unit;
                digit = 0;
            }
        }
        return String.valueOf(total + digit);
    }

    public static String getVoiceNumber(String voice) {
        return toChannelNumber(voice);
    }

    private static boolean isNumeral(char c) {
        return (c >= '0' && c <= '9') || CHINESE_DIGITS.indexOf(c) >= 0 || c == '〇' || c == '两'
                || c == '十' || c == '百' || c == '千';
    }

    private static int digitOf(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c == '〇') {
            return 0;
        }
        if (c == '两') {
            return 2;
        }
        return CHINESE_DIGITS.indexOf(c);
    }

    public static boolean isM3u8(String url) {
        return url != null && url.toLowerCase().contains(".m3u8");
    }

    public static boolean isTvDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isTv(Context context) {
        return isTvDevice(context);
    }

    /** A small or normal screen (a phone's). */
    public static boolean isPhoneDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPhone(Context context) {
        return isPhoneDevice(context);
    }

    public static boolean isPhoneScreen(Context context) {
        return isPhoneDevice(context);
    }

    /** The names of the decode modes; the stored decode mode is a position in it (0 software, 1 hardware). */
    public static String[] getDecodeModes(Context context) {
        return context.getResources().getStringArray(R.array.decode_modes);
    }

    public static String[] getDecoderNames(Context context) {
        return getDecodeModes(context);
    }
}
