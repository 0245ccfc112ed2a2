/*
 * Inflates layout activity_main and keeps its views in final fields, so callers look each one up
 * only once. Either inflate method inflates the layout and hands its root to the private
 * constructor, which runs every findViewById. getRoot returns that root for the caller to set as
 * content or add to a container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsatro.goddess.R;
import androidx.viewpager2.widget.ViewPager2;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * View binding of layout activity_main (MainActivity_com: top bar, group titles, pages), written like a generated one.
 */
public final class ActivityMainBinding {
    private final FrameLayout rootView;
    public final ImageView background;
    public final RelativeLayout topLayout;
    public final Button searchButton;
    public final Button settingButton;
    public final Button shareButton;
    public final ImageView signalIcon;
    public final TextView timeText;
    public final TvRecyclerView titleList;
    public final ViewPager2 viewPager;

    /**
     * Every lookup searches the root's whole subtree; an id missing from the layout leaves that
     * field null instead of failing here.
     */
    private ActivityMainBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.background = rootView.findViewById(R.id.background);
        this.topLayout = rootView.findViewById(R.id.topLayout);
        this.searchButton = rootView.findViewById(R.id.searchButton);
        this.settingButton = rootView.findViewById(R.id.settingButton);
        this.shareButton = rootView.findViewById(R.id.shareButton);
        this.signalIcon = rootView.findViewById(R.id.signalIcon);
        this.timeText = rootView.findViewById(R.id.timeText);
        this.titleList = rootView.findViewById(R.id.titleList);
        this.viewPager = rootView.findViewById(R.id.viewPager);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed with attach set to false so the root still gets layout params built for
     * that parent. It is then added by hand only on request, which needs a non-null parent.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityMainBinding((FrameLayout) root);
    }
}
