package update;

/**
 * Love69CRActivity's version-line hook. The version check itself runs at login (a licence call the
 * stand-in server refuses) and hands its apk URL to the home as the extra installApp, which the
 * home downloads; nothing is left to check here.
 */
public class UpdateChecker {
    public static void check() {
    }
}
