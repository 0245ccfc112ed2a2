/*
 * Converts simplified Chinese text to traditional through one lazily created IcuTransform built
 * with the "Simplified-Traditional" id; translate passes text straight to the inherited transform.
 */
package translate;

import java.io.IOException;

import convert.IcuTransform;

/** Translates simplified Chinese text to traditional Chinese (ICU "Simplified-Traditional"). */
public class Translator extends IcuTransform {
    private static Translator instance;

    private Translator() {
        super("Simplified-Traditional");
    }

    /**
     * Synchronized so concurrent first callers share one instance.
     */
    public static synchronized Translator getInstance() {
        if (instance == null) {
            instance = new Translator();
        }
        return instance;
    }

    public String translate(String text) throws IOException {
        return transform(text);
    }
}
