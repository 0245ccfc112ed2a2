package app.player;

import android.view.View;

/** Told when the player's lock button is pressed: the button and whether the controls are now locked. */
public interface SectionData {
    void onLockClick(View view, boolean lock);
}
