/*
 * Exposes drawable ids as static, non-final int fields in an abstract holder. The first block
 * holds letter-suffixed literal values in five interleaved series: plain lowercase, Upper,
 * lowercase-0, Upper-0 and lowercase-1. Their values climb in that series order. The second block
 * copies R.drawable entries when the class is initialized, so those fields follow the generated R
 * class while the literals stay as written. Callers read the fields directly, and since none is
 * final, an assignment anywhere changes what every later reader gets.
 */
package app.res;

import com.pelsatro.goddess.R;

public abstract class DrawableIds {
  /**
   * Upper and Upper0 fields alternate in declaration but not in value. drawableItemUpperA is
   * 0x7f080150, while its neighbour drawableItemUpperA0 is 0x7f0801db, above every Upper value.
   */
  public static int drawableItemUpperA = 0x7f080150;
  /**
   * The Upper0 series runs from drawableItemUpperA0 to drawableItemUpperZ0 at 0x7f0802b5, with all
   * 26 letters present.
   */
  public static int drawableItemUpperA0 = 0x7f0801db;
  public static int drawableItemUpperB = 0x7f080151;
  public static int drawableItemUpperB0 = 0x7f0801dc;
  public static int drawableItemUpperC = 0x7f080152;
  public static int drawableItemUpperC0 = 0x7f0801dd;
  public static int drawableItemUpperD = 0x7f08015e;
  public static int drawableItemUpperD0 = 0x7f0801df;
  public static int drawableItemUpperE = 0x7f08015f;
  public static int drawableItemUpperE0 = 0x7f0801e0;
  public static int drawableItemUpperF = 0x7f080171;
  public static int drawableItemUpperF0 = 0x7f0801e2;
  public static int drawableItemUpperG = 0x7f080172;
  public static int drawableItemUpperG0 = 0x7f0801e4;
  public static int drawableItemUpperH = 0x7f080177;
  public static int drawableItemUpperH0 = 0x7f0801e6;
  public static int drawableItemUpperI = 0x7f080178;
  public static int drawableItemUpperI0 = 0x7f0801ec;
  public static int drawableItemUpperJ = 0x7f08017a;
  public static int drawableItemUpperJ0 = 0x7f080226;
  public static int drawableItemUpperK = 0x7f08017b;
  public static int drawableItemUpperK0 = 0x7f08023c;
  public static int drawableItemUpperL = 0x7f08017c;
  public static int drawableItemUpperL0 = 0x7f08023f;
  public static int drawableItemUpperM = 0x7f08017d;
  public static int drawableItemUpperM0 = 0x7f080241;
  public static int drawableItemUpperN = 0x7f08017e;
  public static int drawableItemUpperN0 = 0x7f080242;
  public static int drawableItemUpperO = 0x7f08017f;
  public static int drawableItemUpperO0 = 0x7f080243;
  public static int drawableItemUpperP = 0x7f080180;
  public static int drawableItemUpperP0 = 0x7f080246;
  public static int drawableItemUpperQ = 0x7f080181;
  public static int drawableItemUpperQ0 = 0x7f080286;
  public static int drawableItemUpperR = 0x7f080182;
  public static int drawableItemUpperR0 = 0x7f080287;
  public static int drawableItemUpperS = 0x7f080183;
  public static int drawableItemUpperS0 = 0x7f080296;
  public static int drawableItemUpperT = 0x7f080184;
  public static int drawableItemUpperT0 = 0x7f0802a2;
  public static int drawableItemUpperU = 0x7f080186;
  public static int drawableItemUpperU0 = 0x7f0802a3;
  public static int drawableItemUpperV = 0x7f080189;
  public static int drawableItemUpperV0 = 0x7f0802ab;
  public static int drawableItemUpperW = 0x7f08018c;
  public static int drawableItemUpperW0 = 0x7f0802ac;
  public static int drawableItemUpperX = 0x7f080192;
  public static int drawableItemUpperX0 = 0x7f0802b0;
  public static int drawableItemUpperY = 0x7f080195;
  public static int drawableItemUpperY0 = 0x7f0802b1;
  public static int drawableItemUpperZ = 0x7f0801a0;
  public static int drawableItemUpperZ0 = 0x7f0802b5;
  /**
   * Lowercase fields form three series for each letter: no suffix, 0 and 1. The unsuffixed series
   * holds the lowest values in the class, from 0x7f080077 at A to 0x7f08014a at Z.
   */
  public static int drawableItemA = 0x7f080077;
  /**
   * The 0-suffixed lowercase series fills the gap between drawableItemUpperZ (0x7f0801a0) and
   * drawableItemUpperA0 (0x7f0801db): A0 is 0x7f0801a1 and Z0 is 0x7f0801d9.
   */
  public static int drawableItemA0 = 0x7f0801a1;
  /**
   * The 1-suffixed series holds the highest values, starting at 0x7f0802b7 just above
   * drawableItemUpperZ0. It runs only from A1 to U1.
   */
  public static int drawableItemA1 = 0x7f0802b7;
  public static int drawableItemB = 0x7f08007e;
  public static int drawableItemB0 = 0x7f0801a3;
  public static int drawableItemB1 = 0x7f0802b8;
  public static int drawableItemC = 0x7f08007f;
  public static int drawableItemC0 = 0x7f0801a4;
  public static int drawableItemC1 = 0x7f0802b9;
  public static int drawableItemD = 0x7f080080;
  public static int drawableItemD0 = 0x7f0801a5;
  public static int drawableItemD1 = 0x7f0802ba;
  public static int drawableItemE = 0x7f080082;
  public static int drawableItemE0 = 0x7f0801a6;
  public static int drawableItemE1 = 0x7f0802c1;
  public static int drawableItemF = 0x7f080084;
  public static int drawableItemF0 = 0x7f0801a7;
  public static int drawableItemF1 = 0x7f0802c3;
  public static int drawableItemG = 0x7f080087;
  public static int drawableItemG0 = 0x7f0801a8;
  public static int drawableItemG1 = 0x7f0802c7;
  public static int drawableItemH = 0x7f080088;
  public static int drawableItemH0 = 0x7f0801a9;
  public static int drawableItemH1 = 0x7f0802c8;
  public static int drawableItemI = 0x7f080091;
  public static int drawableItemI0 = 0x7f0801aa;
  public static int drawableItemI1 = 0x7f0802c9;
  public static int drawableItemJ = 0x7f080092;
  public static int drawableItemJ0 = 0x7f0801ab;
  public static int drawableItemJ1 = 0x7f0802ca;
  public static int drawableItemK = 0x7f080093;
  public static int drawableItemK0 = 0x7f0801ae;
  public static int drawableItemK1 = 0x7f0802cb;
  public static int drawableItemL = 0x7f080096;
  public static int drawableItemL0 = 0x7f0801b4;
  public static int drawableItemL1 = 0x7f0802e1;
  public static int drawableItemM = 0x7f08009a;
  public static int drawableItemM0 = 0x7f0801b6;
  public static int drawableItemM1 = 0x7f0802e2;
  public static int drawableItemN = 0x7f08009d;
  public static int drawableItemN0 = 0x7f0801b7;
  public static int drawableItemN1 = 0x7f0802e3;
  public static int drawableItemO = 0x7f08009e;
  public static int drawableItemO0 = 0x7f0801b8;
  public static int drawableItemO1 = 0x7f0802e4;
  public static int drawableItemP = 0x7f08009f;
  public static int drawableItemP0 = 0x7f0801b9;
  public static int drawableItemP1 = 0x7f0802ea;
  public static int drawableItemQ = 0x7f0800b6;
  public static int drawableItemQ0 = 0x7f0801bf;
  public static int drawableItemQ1 = 0x7f0802f2;
  public static int drawableItemR = 0x7f0800b7;
  public static int drawableItemR0 = 0x7f0801c9;
  public static int drawableItemR1 = 0x7f0802f6;
  public static int drawableItemS = 0x7f0800c2;
  public static int drawableItemS0 = 0x7f0801ca;
  public static int drawableItemS1 = 0x7f0802f7;
  public static int drawableItemT = 0x7f0800c3;
  public static int drawableItemT0 = 0x7f0801d0;
  public static int drawableItemT1 = 0x7f0802fe;
  public static int drawableItemU = 0x7f0800c6;
  public static int drawableItemU0 = 0x7f0801d1;
  public static int drawableItemU1 = 0x7f080309;
  /**
   * From V onward, each lowercase letter has only the unsuffixed and 0-suffixed fields, so a name
   * such as drawableItemV1 does not exist and would not compile.
   */
  public static int drawableItemV = 0x7f080127;
  public static int drawableItemV0 = 0x7f0801d2;
  public static int drawableItemW = 0x7f080128;
  public static int drawableItemW0 = 0x7f0801d3;
  public static int drawableItemX = 0x7f08013e;
  public static int drawableItemX0 = 0x7f0801d4;
  public static int drawableItemY = 0x7f08013f;
  public static int drawableItemY0 = 0x7f0801d8;
  public static int drawableItemZ = 0x7f08014a;
  public static int drawableItemZ0 = 0x7f0801d9;
  /**
   * Drawables that the code reads by name. They are placeholders in res/drawable, each a single
   * solid shape, so that every one shows.
   */
  public static int altBackground = R.drawable.alt_background;
  public static int appsIcon = R.drawable.apps_icon;
  /**
   * bg_toggle_off and bg_toggle_on reference different entries from toggleOffBg and toggleOnBg
   * further down, so restyling one pair leaves the other pair unchanged.
   */
  public static int bg_input_dialog = R.drawable.bg_input_dialog;
  public static int bg_toggle_off = R.drawable.bg_toggle_off;
  public static int bg_toggle_on = R.drawable.bg_toggle_on;
  /**
   * catchUpGroupIcon and catchUpIcon are separate R entries. The Group variant comes first because
   * fields follow case-insensitive alphabetical order.
   */
  public static int catchUpGroupIcon = R.drawable.catch_up_group_icon;
  public static int catchUpIcon = R.drawable.catch_up_icon;
  public static int dateBackground = R.drawable.date_background;
  /**
   * defaultBackground and defaultPoster are distinct from posterPlaceholder and placeholderImage
   * below. Each field names its own R.drawable entry.
   */
  public static int defaultBackground = R.drawable.default_background;
  public static int defaultPoster = R.drawable.default_poster;
  public static int evenRowBackground = R.drawable.even_row_background;
  /**
   * firstSkinBackground belongs with secondSkinBackground and thirdSkinBackground, but
   * alphabetical order scatters the three through the block.
   */
  public static int firstSkinBackground = R.drawable.first_skin_background;
  /**
   * groupIcon1 to groupIcon5 map to group_icon1 through group_icon5. The ic_group_ fields below
   * are a different set of entries, spelled with number words.
   */
  public static int groupIcon1 = R.drawable.group_icon1;
  public static int groupIcon2 = R.drawable.group_icon2;
  public static int groupIcon3 = R.drawable.group_icon3;
  public static int groupIcon4 = R.drawable.group_icon4;
  public static int groupIcon5 = R.drawable.group_icon5;
  public static int historyIcon = R.drawable.history_icon;
  /**
   * Every ic_ field keeps its R name unchanged. The camelCase fields in this block reference the
   * snake_case spelling of their own name, as iconAboutUs does with icon_about_us.
   */
  public static int ic_album = R.drawable.ic_album;
  public static int ic_asia = R.drawable.ic_asia;
  public static int ic_backward = R.drawable.ic_backward;
  /**
   * ic_center_paused and ic_center_playing are separate entries from ic_state_paused and
   * ic_state_playing below, so each pair can be changed on its own.
   */
  public static int ic_center_paused = R.drawable.ic_center_paused;
  public static int ic_center_playing = R.drawable.ic_center_playing;
  public static int ic_discovery = R.drawable.ic_discovery;
  public static int ic_drama = R.drawable.ic_drama;
  public static int ic_europe_america = R.drawable.ic_europe_america;
  public static int ic_forward = R.drawable.ic_forward;
  public static int ic_gay = R.drawable.ic_gay;
  /**
   * The ic_group_ fields sort by their number words, so eight comes first and three comes last.
   */
  public static int ic_group_eight = R.drawable.ic_group_eight;
  public static int ic_group_five = R.drawable.ic_group_five;
  public static int ic_group_four = R.drawable.ic_group_four;
  public static int ic_group_one = R.drawable.ic_group_one;
  public static int ic_group_seven = R.drawable.ic_group_seven;
  public static int ic_group_six = R.drawable.ic_group_six;
  public static int ic_group_three = R.drawable.ic_group_three;
  public static int ic_home_default = R.drawable.ic_home_default;
  /**
   * ic_locked and ic_unlocked reference two distinct R entries, and alphabetical order puts other
   * ic_ fields between them.
   */
  public static int ic_locked = R.drawable.ic_locked;
  public static int ic_setting = R.drawable.ic_setting;
  public static int ic_state_paused = R.drawable.ic_state_paused;
  public static int ic_state_playing = R.drawable.ic_state_playing;
  public static int ic_unlocked = R.drawable.ic_unlocked;
  /**
   * The icon-prefixed fields follow every ic_ field because, when case is ignored, an underscore
   * sorts before the letter o.
   */
  public static int iconAboutUs = R.drawable.icon_about_us;
  public static int iconAccountInfo = R.drawable.icon_account_info;
  public static int iconCartoon = R.drawable.icon_cartoon;
  public static int iconCollect = R.drawable.icon_collect;
  public static int iconDocumentary = R.drawable.icon_documentary;
  public static int iconFilm = R.drawable.icon_film;
  public static int iconHistory = R.drawable.icon_history;
  public static int iconLanguage = R.drawable.icon_language;
  public static int iconLive = R.drawable.icon_live;
  public static int iconLogout = R.drawable.icon_logout;
  public static int iconPlayback = R.drawable.icon_playback;
  public static int iconPlaySetting = R.drawable.icon_play_setting;
  public static int iconSetting = R.drawable.icon_setting;
  public static int iconSport = R.drawable.icon_sport;
  public static int iconSystemInfo = R.drawable.icon_system_info;
  public static int iconSystemSetting = R.drawable.icon_system_setting;
  public static int labelBackground = R.drawable.label_background;
  /**
   * The four listSelector fields form two name pairs, Active/Inactive and Focused/Unfocused, and
   * each field names its own R entry.
   */
  public static int listSelectorActive = R.drawable.list_selector_active;
  public static int listSelectorFocused = R.drawable.list_selector_focused;
  public static int listSelectorInactive = R.drawable.list_selector_inactive;
  public static int listSelectorUnfocused = R.drawable.list_selector_unfocused;
  public static int liveGroupIcon = R.drawable.live_group_icon;
  public static int liveIcon = R.drawable.live_icon;
  public static int logo = R.drawable.logo;
  public static int loveBackground = R.drawable.love_background;
  public static int movie_list_background = R.drawable.movie_list_background;
  /**
   * netEthernet and netNone reference two separate R.drawable entries, net_ethernet and net_none.
   */
  public static int netEthernet = R.drawable.net_ethernet;
  public static int netNone = R.drawable.net_none;
  public static int oddRowBackground = R.drawable.odd_row_background;
  /**
   * paletteSourceImage is a plain drawable id like the rest; nothing in this class loads or
   * processes the image.
   */
  public static int paletteSourceImage = R.drawable.palette_source_image;
  public static int placeholderImage = R.drawable.placeholder_image;
  public static int playbackIcon = R.drawable.playback_icon;
  public static int plusBackground = R.drawable.plus_background;
  public static int posterPlaceholder = R.drawable.poster_placeholder;
  public static int secondSkinBackground = R.drawable.second_skin_background;
  public static int settingsIcon = R.drawable.settings_icon;
  /**
   * The digit-named sort icons (1, 2, 6, 7, 8) and the word-named ones below reference different R
   * entries, so the two spellings are not aliases.
   */
  public static int sort1Icon = R.drawable.sort1_icon;
  public static int sort2Icon = R.drawable.sort2_icon;
  public static int sort6Icon = R.drawable.sort6_icon;
  public static int sort7Icon = R.drawable.sort7_icon;
  public static int sort8Icon = R.drawable.sort8_icon;
  public static int sortEightIcon = R.drawable.sort_eight_icon;
  public static int sortOneIcon = R.drawable.sort_one_icon;
  public static int sortSevenIcon = R.drawable.sort_seven_icon;
  public static int sortSixIcon = R.drawable.sort_six_icon;
  public static int sortTwoIcon = R.drawable.sort_two_icon;
  /**
   * The three tab backgrounds, named focused, frame and text, are distinct R entries.
   */
  public static int tabFocusedBackground = R.drawable.tab_focused_background;
  public static int tabFrameBackground = R.drawable.tab_frame_background;
  public static int tabTextBackground = R.drawable.tab_text_background;
  public static int thirdSkinBackground = R.drawable.third_skin_background;
  /**
   * toggleOffBg and toggleOnBg reference toggle_off_bg and toggle_on_bg, not the bg_toggle_
   * entries above.
   */
  public static int toggleOffBg = R.drawable.toggle_off_bg;
  public static int toggleOnBg = R.drawable.toggle_on_bg;
  /**
   * xingchenBackground and yueyuBackground close the block. Like every field here they hold only
   * an id, which a caller resolves through Android resources when it needs the image.
   */
  public static int xingchenBackground = R.drawable.xingchen_background;
  public static int yueyuBackground = R.drawable.yueyu_background;
}
