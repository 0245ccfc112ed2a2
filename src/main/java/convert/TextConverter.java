package convert;

import android.icu.text.Transliterator;

import java.io.IOException;

/** Converts traditional Chinese text to simplified Chinese (ICU "Traditional-Simplified"). */
public class TextConverter {
    private static TextConverter instance;

    private Transliterator transliterator;

    private TextConverter() {
    }

    public static synchronized TextConverter getInstance() {
        if (instance == null) {
            instance = new TextConverter();
        }
        return instance;
    }

    public synchronized String convert(String text) throws IOException {
        if (transliterator == null) {
            try {
                transliterator = Transliterator.getInstance("Traditional-Simplified");
            } catch (RuntimeException e) {
                throw new IOException("no Traditional-Simplified conversion", e);
            }
        }
        return transliterator.transliterate(text);
    }
}
