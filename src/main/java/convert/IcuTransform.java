/*
 * Holds one ICU Transliterator per instance, looked up by id on the first transform call and
 * reused after that. transform is synchronized, so the lazy creation and each conversion run one
 * at a time.
 */
package convert;

import android.icu.text.Transliterator;

import java.io.IOException;

/**
 * Shared base of TextConverter and translate.Translator: one ICU transliterator, made on first use.
 */
public abstract class IcuTransform {
    private final String id;

    private Transliterator transliterator;

    protected IcuTransform(String id) {
        this.id = id;
    }

    protected synchronized String transform(String text) throws IOException {
        if (transliterator == null) {
            try {
                transliterator = Transliterator.getInstance(id);
            } catch (RuntimeException e) {
                // An unavailable id surfaces as a checked IOException naming it, and the field
                // stays null, so the next call tries the lookup again.
                throw new IOException("no " + id + " conversion", e);
            }
        }
        return transliterator.transliterate(text);
    }
}
