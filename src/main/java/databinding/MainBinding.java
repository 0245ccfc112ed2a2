/*
 * Inflates layout main and keeps its views in final fields, plus eight holders for included
 * blocks. inflate builds the tree and gives its ConstraintLayout root to the private constructor.
 * That constructor resolves the top-level views, then finds each included block by id and hands
 * the block's root to a nested holder that resolves only the views inside it. Because each holder
 * searches its own block, ids such as progressBar, progressText and historyButton can appear in
 * two blocks and still map to separate views. getRoot returns the root for display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelsatro.goddess.R;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * View binding of layout main (the Box360Activity and IptvProActivity homes: player, category list, menu, notice, progress), written like a generated one.
 */
public final class MainBinding {
    /**
     * The cast in inflate needs the layout's top element to be a ConstraintLayout; another root
     * type throws ClassCastException there.
     */
    private final ConstraintLayout rootView;
    public final ImageView backgroundImage;
    public final TvRecyclerView categoryList;
    public final TextView clockText;
    public final TextView dayText;
    public final TextView ipAddressText;
    public final FrameLayout playerContainer;
    public final View settingsButton;
    public final ImageView signalIcon;
    public final TextView subtitleText;
    public final TextView userText;
    public final TextView versionText;
    public final RelativeLayout updateProgressLayout;
    public final TvRecyclerView movieRecycler;
    public final FrameLayout playerView;
    public final View focusView;
    public final ImageView signalImage;
    public final TextView userNameText;
    public final TextView userNameLabel;
    public final TextView daysText;
    public final TextView statusText;
    public final TextView verText;
    public final View progressContainer;
    public final ImageView fallbackView;
    public final MenuLayoutBinding menuLayout;
    public final NoticeLayoutBinding noticeLayout;
    public final TitleLayoutBinding titleLayout;
    public final UpdateProgressBinding updateProgress;
    /**
     * menuBinding and menuLayout are two separate included blocks with their own ids, each wrapped
     * by its own holder class.
     */
    public final MenuBindingBinding menuBinding;
    public final MarqueeBindingBinding marqueeBinding;
    public final VodBindingBinding vodBinding;
    public final ProgressBindingBinding progressBinding;

    /**
     * Top-level lookups search the whole tree, so an id reused inside an included block could
     * resolve to that inner view. None of the ids looked up here is also looked up by a holder. A
     * missing id leaves its field null.
     */
    private MainBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.backgroundImage = rootView.findViewById(R.id.backgroundImage);
        this.categoryList = rootView.findViewById(R.id.categoryList);
        this.clockText = rootView.findViewById(R.id.clockText);
        this.dayText = rootView.findViewById(R.id.dayText);
        this.ipAddressText = rootView.findViewById(R.id.ipAddressText);
        this.playerContainer = rootView.findViewById(R.id.playerContainer);
        this.settingsButton = rootView.findViewById(R.id.settingsButton);
        this.signalIcon = rootView.findViewById(R.id.signalIcon);
        this.subtitleText = rootView.findViewById(R.id.subtitleText);
        this.userText = rootView.findViewById(R.id.userText);
        this.versionText = rootView.findViewById(R.id.versionText);
        this.updateProgressLayout = rootView.findViewById(R.id.updateProgressLayout);
        this.movieRecycler = rootView.findViewById(R.id.movieRecycler);
        // playerView is looked up by R.id.playerViewId; the field name and the id differ, so
        // layout changes must keep that id.
        this.playerView = rootView.findViewById(R.id.playerViewId);
        this.focusView = rootView.findViewById(R.id.focusView);
        this.signalImage = rootView.findViewById(R.id.signalImage);
        this.userNameText = rootView.findViewById(R.id.userNameText);
        this.userNameLabel = rootView.findViewById(R.id.userNameLabel);
        this.daysText = rootView.findViewById(R.id.daysText);
        this.statusText = rootView.findViewById(R.id.statusText);
        this.verText = rootView.findViewById(R.id.verText);
        this.progressContainer = rootView.findViewById(R.id.progressContainer);
        this.fallbackView = rootView.findViewById(R.id.fallbackView);
        // Each block is found by its id, and the holder then looks up views only beneath it. A
        // block id missing from main gives null here and makes the holder constructor throw
        // NullPointerException.
        this.menuLayout = new MenuLayoutBinding(rootView.findViewById(R.id.menuLayout));
        this.noticeLayout = new NoticeLayoutBinding(rootView.findViewById(R.id.noticeLayout));
        this.titleLayout = new TitleLayoutBinding(rootView.findViewById(R.id.titleLayout));
        this.updateProgress = new UpdateProgressBinding(rootView.findViewById(R.id.updateProgress));
        this.menuBinding = new MenuBindingBinding(rootView.findViewById(R.id.menuBinding));
        this.marqueeBinding = new MarqueeBindingBinding(rootView.findViewById(R.id.marqueeBinding));
        this.vodBinding = new VodBindingBinding(rootView.findViewById(R.id.vodBinding));
        this.progressBinding = new ProgressBindingBinding(rootView.findViewById(R.id.progressBinding));
    }

    /**
     * Returns the same root on every call; it is the view a caller places on screen.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with no parent leaves the root without container layout params until something
     * adds it.
     */
    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for the root's layout params during inflation. Attaching happens by hand
     * only when attachToParent is true, which requires a non-null parent.
     */
    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MainBinding((ConstraintLayout) root);
    }

    /** The views of the included menuLayout block. */
    public static final class MenuLayoutBinding {
        public final View searchButton;
        public final View historyButton;
        public final View groupButton2;
        public final View groupButton3;
        public final View groupButton4;
        public final TextView menuLabelFirst;
        public final TextView menuLabelSecond;
        public final TextView menuLabelThird;
        public final TextView menuLabelFourth;
        public final TextView menuLabelFifth;

        /**
         * Package-private, so only this package creates it. root must be the menuLayout block, and
         * all ten lookups are limited to it.
         */
        MenuLayoutBinding(View root) {
            this.searchButton = root.findViewById(R.id.searchButton);
            this.historyButton = root.findViewById(R.id.historyButton);
            this.groupButton2 = root.findViewById(R.id.groupButton2);
            this.groupButton3 = root.findViewById(R.id.groupButton3);
            this.groupButton4 = root.findViewById(R.id.groupButton4);
            this.menuLabelFirst = root.findViewById(R.id.menuLabelFirst);
            this.menuLabelSecond = root.findViewById(R.id.menuLabelSecond);
            this.menuLabelThird = root.findViewById(R.id.menuLabelThird);
            this.menuLabelFourth = root.findViewById(R.id.menuLabelFourth);
            this.menuLabelFifth = root.findViewById(R.id.menuLabelFifth);
        }
    }

    /** The views of the included noticeLayout block. */
    public static final class NoticeLayoutBinding {
        public final MarqueeText noticeText;

        /**
         * noticeText is resolved inside the noticeLayout block only.
         */
        NoticeLayoutBinding(View root) {
            this.noticeText = root.findViewById(R.id.noticeText);
        }
    }

    /** The views of the included titleLayout block. */
    public static final class TitleLayoutBinding {
        public final TextView titleText;

        TitleLayoutBinding(View root) {
            // titleText is searched only within the titleLayout block.
            this.titleText = root.findViewById(R.id.titleText);
        }
    }

    /** The views of the included updateProgress block. */
    public static final class UpdateProgressBinding {
        public final RoundCornerProgressBar progressBar;
        public final TextView progressText;

        /**
         * Uses the same ids, progressBar and progressText, as ProgressBindingBinding; searching
         * from different block roots keeps the two pairs apart.
         */
        UpdateProgressBinding(View root) {
            this.progressBar = root.findViewById(R.id.progressBar);
            this.progressText = root.findViewById(R.id.progressText);
        }
    }

    /** The views of the included menuBinding block. */
    public static final class MenuBindingBinding {
        public final View moviesButton;
        public final View historyButton;
        public final View group2Button;
        public final View group3Button;
        public final View group4Button;
        public final TextView labelOne;
        public final TextView labelTwo;
        public final TextView labelThree;
        public final TextView labelFour;
        public final TextView labelFive;

        /**
         * historyButton is also an id in MenuLayoutBinding. Scoping the search to the menuBinding
         * block makes this field the view in this block, not the one in menuLayout.
         */
        MenuBindingBinding(View root) {
            this.moviesButton = root.findViewById(R.id.moviesButton);
            this.historyButton = root.findViewById(R.id.historyButton);
            this.group2Button = root.findViewById(R.id.group2Button);
            this.group3Button = root.findViewById(R.id.group3Button);
            this.group4Button = root.findViewById(R.id.group4Button);
            this.labelOne = root.findViewById(R.id.labelOne);
            this.labelTwo = root.findViewById(R.id.labelTwo);
            this.labelThree = root.findViewById(R.id.labelThree);
            this.labelFour = root.findViewById(R.id.labelFour);
            this.labelFive = root.findViewById(R.id.labelFive);
        }
    }

    /** The views of the included marqueeBinding block. */
    public static final class MarqueeBindingBinding {
        public final MarqueeText marqueeText;

        MarqueeBindingBinding(View root) {
            // marqueeText is found within the marqueeBinding block only.
            this.marqueeText = root.findViewById(R.id.marqueeText);
        }
    }

    /** The views of the included vodBinding block. */
    public static final class VodBindingBinding {
        public final TextView vodTextView;

        VodBindingBinding(View root) {
            // vodTextView is resolved from the vodBinding block's root.
            this.vodTextView = root.findViewById(R.id.vodTextView);
        }
    }

    /** The views of the included progressBinding block. */
    public static final class ProgressBindingBinding {
        public final RoundCornerProgressBar progressBar;
        public final TextView progressText;

        ProgressBindingBinding(View root) {
            // Shares its ids with UpdateProgressBinding; because they are resolved under the
            // progressBinding block, these fields are different views from that holder's.
            this.progressBar = root.findViewById(R.id.progressBar);
            this.progressText = root.findViewById(R.id.progressText);
        }
    }
}
