/*
 * Inflates layout live, a FrameLayout holding a PlayerExoView. inflate builds the tree, the
 * private constructor resolves the player once, and getRoot returns the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

/**
 * View binding of layout live (the live mini-player of LiveFragment), written like a generated one.
 */
public final class LiveBinding {
    private final FrameLayout rootView;
    public final FrameLayout container;
    public final PlayerExoView playerView;

    private LiveBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // container is the root itself, not a child found by id, so container, rootView and
        // getRoot all refer to one FrameLayout.
        this.container = rootView;
        this.playerView = rootView.findViewById(R.id.playerView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since the root is added to it by hand.
     */
    public static LiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LiveBinding((FrameLayout) root);
    }
}
