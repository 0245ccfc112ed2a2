package sdk;

/**
 * Love18CRActivity's start-up hook for an outside SDK. The first commit names no SDK and no caller
 * reads anything back, so there is nothing to start.
 */
public class SdkInitializer {
    public static void init() {
    }
}
