/*
 * Single-method interface that takes an Android Intent to handle.
 */
package callbacks;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
