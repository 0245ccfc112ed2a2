package base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelsatro.goddess.publics.focus.FocusManager;

/**
 * Base of the app's fragments: a focus border (built by the fragment) that follows the focused
 * item.
 */
public class BaseFragment extends Fragment {
    public FocusManager focusManager;

    /** Moves the focus border to the view and zooms it by scale; nothing without a border. */
    public void animateFocus(View view, float scale) {
        if (focusManager != null) {
            focusManager.onFocus(view, FocusManager.FocusParams.create(scale, scale));
        }
    }
}
