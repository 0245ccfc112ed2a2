package app.res;

/**
 * Every value shares the prefix 0x7f06. The low bits have gaps, for example 0x7f06001e then
 * 0x7f060025, so one field cannot be computed from another by adding an offset.
 */
public abstract class DimenIds {
  /**
   * The Upper fields, 0x7f06038b to 0x7f06039c, are larger than every plain field, so declaration
   * order is not numeric order.
   */
  public static int dimenItemUpperA = 0x7f06038b;
  public static int dimenItemUpperB = 0x7f060393;
  public static int dimenItemUpperC = 0x7f060396;
  public static int dimenItemUpperD = 0x7f060397;
  public static int dimenItemUpperE = 0x7f06039c;
  public static int dimenItemA = 0x7f06001d;
  public static int dimenItemB = 0x7f06001e;
  public static int dimenItemC = 0x7f060025;
  public static int dimenItemD = 0x7f060027;
  public static int dimenItemE = 0x7f06003f;
  public static int dimenItemF = 0x7f060041;
  public static int dimenItemG = 0x7f060042;
  public static int dimenItemH = 0x7f060043;
  public static int dimenItemI = 0x7f060046;
  public static int dimenItemJ = 0x7f060047;
  public static int dimenItemK = 0x7f06007c;
  public static int dimenItemL = 0x7f06007d;
  public static int dimenItemM = 0x7f06007e;
  public static int dimenItemN = 0x7f060082;
  public static int dimenItemO = 0x7f060084;
  public static int dimenItemP = 0x7f060085;
  public static int dimenItemQ = 0x7f06008a;
  public static int dimenItemR = 0x7f06008f;
  public static int dimenItemS = 0x7f060090;
  public static int dimenItemT = 0x7f060091;
  public static int dimenItemU = 0x7f0600ca;
  /**
   * From here the values jump from 0x7f0600ca to 0x7f060363 and keep rising to 0x7f060382. That is
   * still below dimenItemUpperA.
   */
  public static int dimenItemV = 0x7f060363;
  public static int dimenItemW = 0x7f060364;
  public static int dimenItemX = 0x7f060374;
  public static int dimenItemY = 0x7f06037b;
  public static int dimenItemZ = 0x7f060382;
}
