/*
 * Maps names to integer resource ids in static, non-final int fields of an abstract class. The
 * first block holds letter-suffixed literal values. The second block holds named fields copied
 * from the generated R class when the class is initialized. Despite the class name, those R-backed
 * fields mix R.color, R.dimen and R.drawable entries, so the R category of each field tells a
 * caller how to resolve it. Callers read the fields directly, and because none is final, an
 * assignment anywhere changes what every later reader sees.
 */
package app.res;

import com.pelsatro.goddess.R;

public abstract class ColorIds {
  /**
   * Upper-letter literals rise in value from A to Z. The 0-suffixed fields further down continue
   * above colorItemUpperZ, so suffix order and value order agree.
   */
  public static int colorItemUpperA = 0x7f070a77;
  public static int colorItemUpperB = 0x7f070ac5;
  public static int colorItemUpperC = 0x7f070ca1;
  public static int colorItemUpperD = 0x7f070ca2;
  public static int colorItemUpperE = 0x7f070cba;
  public static int colorItemUpperF = 0x7f070cc1;
  public static int colorItemUpperG = 0x7f070cd8;
  public static int colorItemUpperH = 0x7f070cd9;
  public static int colorItemUpperI = 0x7f070d10;
  public static int colorItemUpperJ = 0x7f070d42;
  public static int colorItemUpperK = 0x7f070d5d;
  public static int colorItemUpperL = 0x7f070d9b;
  public static int colorItemUpperM = 0x7f070db4;
  public static int colorItemUpperN = 0x7f070db6;
  public static int colorItemUpperO = 0x7f070dc0;
  public static int colorItemUpperP = 0x7f070dee;
  public static int colorItemUpperQ = 0x7f070e26;
  public static int colorItemUpperR = 0x7f070e31;
  public static int colorItemUpperS = 0x7f070e47;
  public static int colorItemUpperT = 0x7f070e5e;
  public static int colorItemUpperU = 0x7f070e74;
  public static int colorItemUpperV = 0x7f070eaa;
  public static int colorItemUpperW = 0x7f070eb0;
  public static int colorItemUpperX = 0x7f070ed8;
  public static int colorItemUpperY = 0x7f070ee3;
  public static int colorItemUpperZ = 0x7f070f04;
  /**
   * Lower-letter literals also rise from A to Z, and colorItemZ stays below colorItemUpperA, so
   * this series sits entirely under the upper one. The A0 to D0 fields interleaved here hold the
   * highest values in the class.
   */
  public static int colorItemA = 0x7f070092;
  public static int colorItemA0 = 0x7f070f08;
  public static int colorItemB = 0x7f0700c6;
  public static int colorItemB0 = 0x7f070f0f;
  public static int colorItemC = 0x7f0700c7;
  public static int colorItemC0 = 0x7f070f25;
  public static int colorItemD = 0x7f07012e;
  public static int colorItemD0 = 0x7f070f48;
  public static int colorItemE = 0x7f070144;
  public static int colorItemF = 0x7f070154;
  public static int colorItemG = 0x7f070165;
  public static int colorItemH = 0x7f070180;
  public static int colorItemI = 0x7f070186;
  public static int colorItemJ = 0x7f0701a2;
  public static int colorItemK = 0x7f0701f5;
  public static int colorItemL = 0x7f070221;
  public static int colorItemM = 0x7f070227;
  public static int colorItemN = 0x7f070265;
  public static int colorItemO = 0x7f070280;
  public static int colorItemP = 0x7f07029e;
  public static int colorItemQ = 0x7f0702d3;
  public static int colorItemR = 0x7f0703ad;
  public static int colorItemS = 0x7f070508;
  public static int colorItemT = 0x7f070781;
  public static int colorItemU = 0x7f070784;
  public static int colorItemV = 0x7f070785;
  public static int colorItemW = 0x7f070786;
  public static int colorItemX = 0x7f070787;
  public static int colorItemY = 0x7f070978;
  public static int colorItemZ = 0x7f070a1e;
  /**
   * Resources that the code reads by name. The type of each follows its use: a dimension where the code
   * calls getDimension, a colour where it reads a colour, a drawable where it sets an image.
   */
  public static int adaptFolder = R.dimen.adaptFolder;
  /**
   * adaptFolder and adaptFolderDimen name two distinct R.dimen entries, so changing one resource
   * leaves the other field's value unaffected.
   */
  public static int adaptFolderDimen = R.dimen.adaptFolderDimen;
  /**
   * The snake_case and camelCase focus fields point to four separate R.color entries. DimenIds
   * repeats focus_border and focus_shadow with the same R references, so both classes give equal
   * values for those names.
   */
  public static int focus_border = R.color.focus_border;
  public static int focus_shadow = R.color.focus_shadow;
  public static int focusBorder = R.color.focusBorder;
  public static int focusShadow = R.color.focusShadow;
  /**
   * The group_ colours are ordered alphabetically, not by the numbers their names suggest. All
   * named fields here follow case-insensitive alphabetical order.
   */
  public static int group_common = R.color.group_common;
  public static int group_eight = R.color.group_eight;
  public static int group_exit = R.color.group_exit;
  public static int group_nine = R.color.group_nine;
  public static int group_one = R.color.group_one;
  public static int group_service = R.color.group_service;
  public static int group_six = R.color.group_six;
  public static int group_two = R.color.group_two;
  public static int groupSpacing = R.dimen.groupSpacing;
  public static int itemBaseHeight = R.dimen.itemBaseHeight;
  public static int noNetwork = R.drawable.no_network;
  /**
   * The player fields hold only R.dimen ids, so a caller must resolve each one through Resources
   * to get a size.
   */
  public static int playerHeight = R.dimen.playerHeight;
  public static int playerLeft = R.dimen.playerLeft;
  public static int playerTop = R.dimen.playerTop;
  public static int playerWidth = R.dimen.playerWidth;
  public static int selectedBottomMargin = R.dimen.selectedBottomMargin;
  public static int signal_offline = R.drawable.signal_offline;
}
