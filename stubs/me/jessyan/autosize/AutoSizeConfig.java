// A small stand-in for the outside library me.jessyan.autosize (AutoSizeConfig): only the members this app calls.
// Holds the screen size that density adaptation works from, and the design size the app's layouts were drawn for
// (1920 x 1080 dp, the size the app itself passes to AutoSize), whose width the global adaptation uses.
package me.jessyan.autosize;

public class AutoSizeConfig {
    static final float DESIGN_WIDTH_IN_DP = 1920f;

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private int screenWidth;
    private int screenHeight;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public AutoSizeConfig setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    /** The screen width in pixels last set, or 0. */
    int screenWidth() {
        return screenWidth;
    }

    /** The screen height in pixels last set, or 0. */
    int screenHeight() {
        return screenHeight;
    }
}
