/*
 * Inflates layout replay_fragment, a FrameLayout root holding one TvRecyclerView. inflate builds
 * it, the private constructor finds the list once by id, and getRoot returns the root for display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelsatro.goddess.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * View binding of layout replay_fragment (MainActivity_com's replay channels page), written like a generated one.
 */
public final class ReplayFragmentBinding {
    private final FrameLayout rootView;
    public final TvRecyclerView recyclerView;

    private ReplayFragmentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ReplayFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attach set to false gives the root that parent's layout params. It is
     * added by hand only when attachToParent is true, which needs a non-null parent.
     */
    public static ReplayFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.replay_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ReplayFragmentBinding((FrameLayout) root);
    }
}
