/*
 * Inflates layout corex and exposes its views as final fields, including four nested holders for
 * included blocks. inflate builds the tree and passes its ConstraintLayout root to the private
 * constructor. That constructor first resolves the top-level views, then wraps the root of each
 * included block (menu, marquee, progress, title) in a small holder class that resolves that
 * block's own views. getRoot returns the root for the caller to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelsatro.goddess.R;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * View binding of layout corex (CorexActivity: player, menu, movie list, notice, progress), written like a generated one.
 */
public final class CorexBinding {
    /**
     * inflate casts the layout's root to ConstraintLayout, so the root element of corex must be
     * one, or a ClassCastException is thrown.
     */
    private final ConstraintLayout rootView;
    public final ImageView background;
    public final TextView clockText;
    public final TextView dayText;
    public final TextView ipText;
    public final TvRecyclerView movieList;
    public final View progressView;
    public final TextView serialText;
    public final ImageView signalIcon;
    public final TextView userNameText;
    public final TextView versionText;
    /**
     * Looked up by R.id.video_view; the field name and the id differ, so search for the id when
     * changing the layout.
     */
    public final FrameLayout videoView;
    public final MenuBinding menu;
    public final MarqueeBinding marquee;
    public final ProgressBinding progress;
    public final TitleBinding title;

    private CorexBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.background = rootView.findViewById(R.id.background);
        this.clockText = rootView.findViewById(R.id.clockText);
        this.dayText = rootView.findViewById(R.id.dayText);
        this.ipText = rootView.findViewById(R.id.ipText);
        this.movieList = rootView.findViewById(R.id.movieList);
        this.progressView = rootView.findViewById(R.id.progressView);
        this.serialText = rootView.findViewById(R.id.serialText);
        this.signalIcon = rootView.findViewById(R.id.signalIcon);
        this.userNameText = rootView.findViewById(R.id.userNameText);
        this.versionText = rootView.findViewById(R.id.versionText);
        this.videoView = rootView.findViewById(R.id.video_view);
        // Each included block is found by its id first, and its holder searches only inside it. If
        // the block's id is missing, findViewById gives null and the holder's constructor throws
        // NullPointerException.
        this.menu = new MenuBinding(rootView.findViewById(R.id.menu));
        this.marquee = new MarqueeBinding(rootView.findViewById(R.id.marquee));
        this.progress = new ProgressBinding(rootView.findViewById(R.id.progress));
        this.title = new TitleBinding(rootView.findViewById(R.id.title));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CorexBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation. The root is added to it afterwards
     * only when attachToParent is true, which then requires a non-null parent.
     */
    public static CorexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.corex, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CorexBinding((ConstraintLayout) root);
    }

    /** The views of the included menu block. */
    public static final class MenuBinding {
        public final View flSearch;
        public final View liLive;
        public final View liMovie;
        public final View liCatchUp;
        public final View liHistory;
        public final TextView firstLabel;
        public final TextView secondLabel;
        public final TextView thirdLabel;
        public final TextView fourthLabel;
        public final TextView fifthLabel;

        /**
         * Package-private, so only classes in this package build it. root is the menu block, and
         * every lookup here stays inside that block.
         */
        MenuBinding(View root) {
            this.flSearch = root.findViewById(R.id.flSearch);
            this.liLive = root.findViewById(R.id.liLive);
            this.liMovie = root.findViewById(R.id.liMovie);
            this.liCatchUp = root.findViewById(R.id.liCatchUp);
            this.liHistory = root.findViewById(R.id.liHistory);
            this.firstLabel = root.findViewById(R.id.firstLabel);
            this.secondLabel = root.findViewById(R.id.secondLabel);
            this.thirdLabel = root.findViewById(R.id.thirdLabel);
            this.fourthLabel = root.findViewById(R.id.fourthLabel);
            this.fifthLabel = root.findViewById(R.id.fifthLabel);
        }
    }

    /** The views of the included marquee block. */
    public static final class MarqueeBinding {
        public final MarqueeText marqueeText;

        /**
         * Searching from the marquee block's root keeps marqueeText apart from any other view with
         * the same id elsewhere in corex.
         */
        MarqueeBinding(View root) {
            this.marqueeText = root.findViewById(R.id.marqueeText);
        }
    }

    /** The views of the included progress block. */
    public static final class ProgressBinding {
        public final RoundCornerProgressBar progressBar;
        public final TextView progressText;

        /**
         * progressBar and progressText are read from the progress block only, so these ids may
         * recur in other blocks without clashing.
         */
        ProgressBinding(View root) {
            this.progressBar = root.findViewById(R.id.progressBar);
            this.progressText = root.findViewById(R.id.progressText);
        }
    }

    /** The views of the included title block. */
    public static final class TitleBinding {
        public final TextView titleText;

        /**
         * titleText is resolved inside the title block, not from the layout root.
         */
        TitleBinding(View root) {
            this.titleText = root.findViewById(R.id.titleText);
        }
    }
}
