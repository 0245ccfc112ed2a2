/*
 * Binds the player layout: it inflates the layout, keeps the FrameLayout root and looks up the
 * PlayerView by id once. Callers then reach both through fields instead of searching the view
 * tree.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.ui.PlayerView;

import com.pelsatro.goddess.R;

/**
 * View binding of layout player (Media3PlayerActivity), written like a generated one.
 */
public final class PlayerBinding {
    private final FrameLayout rootView;
    public final PlayerView playerView;

    private PlayerBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.playerView = rootView.findViewById(R.id.playerView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so parent only supplies layout params. The root is
        // added by hand only when attachToParent is set, and the one-argument form passes no
        // parent.
        View root = inflater.inflate(R.layout.player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PlayerBinding((FrameLayout) root);
    }
}
