/*
 * Abstract holder of two literal integer ids, read as static fields.
 */
package app.res;

public abstract class StringIds {
  public static int stringItemA = 0x7f050003;
  public static int stringItemB = 0x7f050006;
}
