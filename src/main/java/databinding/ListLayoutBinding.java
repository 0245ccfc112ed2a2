/*
 * Inflates layout list_layout, whose FrameLayout root holds one TvRecyclerView. inflate builds it,
 * the private constructor looks the list up once, and getRoot returns the root to place on screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelsatro.goddess.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * View binding of layout list_layout (the rows of HomeFragment and ChannelFragment), written like a generated one.
 */
public final class ListLayoutBinding {
    private final FrameLayout rootView;
    public final TvRecyclerView recyclerView;

    private ListLayoutBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ListLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is given parent's layout params and is added to parent only when attachToParent is
     * true; then parent must be non-null.
     */
    public static ListLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ListLayoutBinding((FrameLayout) root);
    }
}
