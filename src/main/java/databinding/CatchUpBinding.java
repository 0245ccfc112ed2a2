/*
 * Inflates layout catch_up and keeps its twelve views in final fields, each found once. inflate
 * builds the view tree, the private constructor looks up each view by id, and getRoot returns the
 * FrameLayout root that the caller displays.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.R;

/**
 * View binding of res/layout/catch_up.xml (CatchUpFragment), written as the generated one would be.
 */
public final class CatchUpBinding {
    /**
     * Typed as FrameLayout because inflate casts the layout root to it; a different root element
     * makes that cast throw ClassCastException.
     */
    private final FrameLayout rootView;
    public final ImageView backgroundView;
    public final TvRecyclerView categoryList;
    public final TvRecyclerView channelList;
    public final TextView channelNameView;
    public final TextView clockView;
    public final LinearLayout containerLayout;
    public final TextView dateView;
    public final ImageView logoView;
    public final TvRecyclerView programList;
    public final TextView titleView;
    public final LinearLayout topLayout;
    public final TextView versionView;

    /**
     * Lookups scan the root's subtree by id. A view missing from the layout leaves its field null,
     * so a caller that touches it fails later, not here.
     */
    private CatchUpBinding(FrameLayout rootView) {
        this.rootView = rootView;
        backgroundView = rootView.findViewById(R.id.backgroundView);
        categoryList = rootView.findViewById(R.id.categoryList);
        channelList = rootView.findViewById(R.id.channelList);
        channelNameView = rootView.findViewById(R.id.channelNameView);
        clockView = rootView.findViewById(R.id.clockView);
        containerLayout = rootView.findViewById(R.id.containerLayout);
        dateView = rootView.findViewById(R.id.dateView);
        logoView = rootView.findViewById(R.id.logoView);
        programList = rootView.findViewById(R.id.programList);
        titleView = rootView.findViewById(R.id.titleView);
        topLayout = rootView.findViewById(R.id.topLayout);
        versionView = rootView.findViewById(R.id.versionView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until one adds
     * it.
     */
    public static CatchUpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root gets parent's layout params but is attached by hand only when attachToParent is
     * true, and then parent must not be null.
     */
    public static CatchUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.catch_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CatchUpBinding((FrameLayout) root);
    }
}
