package app.res;

import com.pelsatro.goddess.R;

/**
 * Styles that the code reads by name, from res/values/styles.xml.
 */
public abstract class StyleIds {
  public static int video_dialog_style = R.style.video_dialog_style;
}
