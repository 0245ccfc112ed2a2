/*
 * Abstract holder of four literal integer ids, read as static fields.
 */
package app.res;

public abstract class AttrIds {
  public static int attrItemA = 0x7f01002f;
  public static int attrItemB = 0x7f010030;
  public static int attrItemC = 0x7f010031;
  public static int attrItemD = 0x7f010035;
}
