/*
 * Inflates layout live_fragment, a FrameLayout root with one VRecyclerview. inflate builds it, the
 * private constructor finds the list once, and getRoot returns the root for the fragment to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelsatro.goddess.R;
import com.owen.tvrecyclerview.widget.VRecyclerview;

/**
 * View binding of layout live_fragment (MainActivity_com's live channel groups page), written like a generated one.
 */
public final class LiveFragmentBinding {
    private final FrameLayout rootView;
    /**
     * Typed VRecyclerview, not TvRecyclerView as in the sibling list layouts; the view in
     * live_fragment must be of that class, or the assignment from findViewById throws
     * ClassCastException.
     */
    public final VRecyclerview recyclerView;

    private LiveFragmentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LiveFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LiveFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.live_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LiveFragmentBinding((FrameLayout) root);
    }
}
