package translate;

import android.icu.text.Transliterator;

import java.io.IOException;

/** Translates simplified Chinese text to traditional Chinese (ICU "Simplified-Traditional"). */
public class Translator {
    private static Translator instance;

    private Transliterator transliterator;

    private Translator() {
    }

    public static synchronized Translator getInstance() {
        if (instance == null) {
            instance = new Translator();
        }
        return instance;
    }

    public synchronized String translate(String text) throws IOException {
        if (transliterator == null) {
            try {
                transliterator = Transliterator.getInstance("Simplified-Traditional");
            } catch (RuntimeException e) {
                throw new IOException("no Simplified-Traditional conversion", e);
            }
        }
        return transliterator.transliterate(text);
    }
}
