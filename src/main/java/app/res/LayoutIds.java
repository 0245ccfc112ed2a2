/*
 * Abstract holder of three literal integer ids, read as static fields.
 */
package app.res;

public abstract class LayoutIds {
  public static int layoutItemA = 0x7f030001;
  public static int layoutItemB = 0x7f030002;
  public static int layoutItemC = 0x7f030004;
}
