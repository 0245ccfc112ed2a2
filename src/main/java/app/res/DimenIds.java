/*
 * Holds integer resource ids as static, non-final int fields in an abstract class, split into two
 * blocks. The first block has letter-suffixed literal values; the second has named fields copied
 * from the generated R class when the class is initialized. Despite the class name, most named
 * fields reference R.color, with some R.dimen and R.drawable entries mixed in, so the R category
 * of each field decides how a caller must resolve it. No method computes anything: callers read
 * the fields directly, and an assignment to any of them changes the value every later reader sees.
 */
package app.res;

import com.pelsatro.goddess.R;

public abstract class DimenIds {
  /**
   * The five upper-letter literals, from 0x7f06038b to 0x7f06039c, all lie above the lowercase
   * series that follows.
   */
  public static int dimenItemUpperA = 0x7f06038b;
  public static int dimenItemUpperB = 0x7f060393;
  public static int dimenItemUpperC = 0x7f060396;
  public static int dimenItemUpperD = 0x7f060397;
  public static int dimenItemUpperE = 0x7f06039c;
  /**
   * Lowercase literals rise from A to Z, from 0x7f06001d up to 0x7f060382, and stay below
   * dimenItemUpperA, so value order matches letter order within and across the two series.
   */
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
  public static int dimenItemV = 0x7f060363;
  public static int dimenItemW = 0x7f060364;
  public static int dimenItemX = 0x7f060374;
  public static int dimenItemY = 0x7f06037b;
  public static int dimenItemZ = 0x7f060382;
  /**
   * Resources that the code reads by name. The type of each follows its use: mostly colours, with
   * dimensions where the code calls getDimension and drawables where it sets an image.
   */
  public static int asia_color = R.color.asia_color;
  /**
   * Colour fields here use the same R name as the field. Snake_case and camelCase variants, such
   * as border_color and borderColor, are separate R entries and can differ.
   */
  public static int backgroundColor = R.color.backgroundColor;
  public static int border_color = R.color.border_color;
  public static int borderColor = R.color.borderColor;
  public static int catchUpColor = R.color.catchUpColor;
  public static int catchUpGroupColor = R.color.catchUpGroupColor;
  public static int colorCurrentChannel = R.color.colorCurrentChannel;
  public static int colorCurrentProgram = R.color.colorCurrentProgram;
  public static int colorGroupSelected = R.color.colorGroupSelected;
  public static int colorNormal = R.color.colorNormal;
  public static int colorSelected = R.color.colorSelected;
  public static int colorSelectedAlt = R.color.colorSelectedAlt;
  public static int currentText = R.color.currentText;
  /**
   * dialogHeight and dialogWidth are R.dimen ids. Resources.getDimension turns such an id into a
   * float pixel size for the current density.
   */
  public static int dialogHeight = R.dimen.dialogHeight;
  public static int dialogWidth = R.dimen.dialogWidth;
  public static int drama_color = R.color.drama_color;
  public static int europe_america_color = R.color.europe_america_color;
  public static int exitColor = R.color.exitColor;
  /**
   * favTopPhone, gestureTopPhone, viewButtonTopPhone and voteTopPhone are their own R.dimen
   * entries, separate from a non-Phone counterpart such as viewButtonTop where one exists.
   */
  public static int favTopPhone = R.dimen.favTopPhone;
  /**
   * focus_border and focus_shadow repeat the same R.color references as ColorIds, so both classes
   * hold equal values for these two names.
   */
  public static int focus_border = R.color.focus_border;
  public static int focus_color = R.color.focus_color;
  public static int focus_shadow = R.color.focus_shadow;
  public static int focusBorderColor = R.color.focusBorderColor;
  public static int focusColor = R.color.focusColor;
  public static int focusShadowColor = R.color.focusShadowColor;
  public static int gay_color = R.color.gay_color;
  public static int gestureTopPhone = R.dimen.gestureTopPhone;
  /**
   * These group colours use camelCase R names and are a different set of entries from the group_
   * colours in ColorIds.
   */
  public static int groupApp = R.color.groupApp;
  public static int groupCartoon = R.color.groupCartoon;
  public static int groupDocumentary = R.color.groupDocumentary;
  public static int groupExit = R.color.groupExit;
  public static int groupFilm = R.color.groupFilm;
  public static int groupHistory = R.color.groupHistory;
  public static int groupLive = R.color.groupLive;
  public static int groupSetting = R.color.groupSetting;
  public static int groupSport = R.color.groupSport;
  public static int home_item_color = R.color.home_item_color;
  public static int itemFocusedColor = R.color.itemFocusedColor;
  public static int itemNormal = R.color.itemNormal;
  public static int itemNormalColor = R.color.itemNormalColor;
  public static int liveGroupColor = R.color.liveGroupColor;
  public static int menu_margin = R.dimen.menu_margin;
  public static int menu_spacing = R.dimen.menu_spacing;
  public static int movieItemNormal = R.color.movieItemNormal;
  /**
   * networkOff, noNetworkIcon and offlineSignalIcon are R.drawable ids inside a mostly colour
   * block, so they must be resolved as drawables, not as colours.
   */
  public static int networkOff = R.drawable.network_off;
  public static int noNetworkIcon = R.drawable.no_network_icon;
  public static int normalText = R.color.normalText;
  public static int offlineSignalIcon = R.drawable.offline_signal_icon;
  public static int placeholderColor = R.color.placeholderColor;
  public static int quitGroupColor = R.color.quitGroupColor;
  public static int screen_adapt = R.dimen.screen_adapt;
  public static int selectedText = R.color.selectedText;
  /**
   * The digit-named sort colours (1, 2, 6, 7, 8) and the word-named ones below are distinct R
   * entries; the two spellings do not alias each other.
   */
  public static int sort1Color = R.color.sort1Color;
  public static int sort2Color = R.color.sort2Color;
  public static int sort6Color = R.color.sort6Color;
  public static int sort7Color = R.color.sort7Color;
  public static int sort8Color = R.color.sort8Color;
  public static int sortEightColor = R.color.sortEightColor;
  public static int sortSevenColor = R.color.sortSevenColor;
  public static int sortSixColor = R.color.sortSixColor;
  public static int sortTwoColor = R.color.sortTwoColor;
  public static int textFocused = R.color.textFocused;
  public static int textFocusedColor = R.color.textFocusedColor;
  public static int textNormal = R.color.textNormal;
  public static int titleMargin = R.dimen.titleMargin;
  public static int unfocusColor = R.color.unfocusColor;
  public static int userIdLeft = R.dimen.userIdLeft;
  /**
   * The video_ fields are four R.dimen ids for height, left, top and width. They are separate from
   * the player fields in ColorIds.
   */
  public static int video_height = R.dimen.video_height;
  public static int video_left = R.dimen.video_left;
  public static int video_top = R.dimen.video_top;
  public static int video_width = R.dimen.video_width;
  /**
   * The viewButton fields give ids for height, left, top and width, plus viewButtonTopPhone as a
   * second top entry; all of them are R.dimen.
   */
  public static int viewButtonHeight = R.dimen.viewButtonHeight;
  public static int viewButtonLeft = R.dimen.viewButtonLeft;
  public static int viewButtonTop = R.dimen.viewButtonTop;
  public static int viewButtonTopPhone = R.dimen.viewButtonTopPhone;
  public static int viewButtonWidth = R.dimen.viewButtonWidth;
  /**
   * voteTopPhone closes the block. Fields throughout are in case-insensitive alphabetical order,
   * which shows where a new one belongs.
   */
  public static int voteTopPhone = R.dimen.voteTopPhone;
}
