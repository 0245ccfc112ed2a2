/*
 * A lazily created singleton; getInstance is synchronized, so at most one converter and one
 * transliterator exist.
 */
package convert;

import java.io.IOException;

/** Converts traditional Chinese text to simplified Chinese (ICU "Traditional-Simplified"). */
public class TextConverter extends IcuTransform {
    private static TextConverter instance;

    private TextConverter() {
        super("Traditional-Simplified");
    }

    public static synchronized TextConverter getInstance() {
        if (instance == null) {
            instance = new TextConverter();
        }
        return instance;
    }

    /**
     * This throws IOException while ICU lacks the transform.
     */
    public String convert(String text) throws IOException {
        return transform(text);
    }
}
