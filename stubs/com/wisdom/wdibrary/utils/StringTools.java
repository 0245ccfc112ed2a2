// A small stand-in for the outside library com.wisdom.wdibrary (class StringTools): only the members this app calls.
package com.wisdom.wdibrary.utils;

public class StringTools {
    private StringTools() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
