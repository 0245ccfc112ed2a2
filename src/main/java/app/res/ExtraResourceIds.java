/*
 * Exposes one static integer whose value equals the digits in its name.
 */
package app.res;

public abstract class ExtraResourceIds {
    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static int res2131492908 = 2131492908;
}
