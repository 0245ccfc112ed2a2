/*
 * Inflates layout activity_setting and keeps its back image and TvRecyclerView in final fields.
 * inflate builds the tree, the private constructor looks both up once, and getRoot returns the
 * FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.R;

/**
 * View binding of layout activity_setting (SettingActivity's menu), written like a generated one.
 */
public final class SettingBinding {
    private final FrameLayout rootView;
    public final ImageView back;
    public final TvRecyclerView recyclerView;

    /**
     * A view id missing from activity_setting leaves its field null; the cast in inflate needs the
     * layout root to be a FrameLayout.
     */
    private SettingBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.back = rootView.findViewById(R.id.back);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SettingBinding((FrameLayout) root);
    }
}
