/*
 * Inflates search_layout and resolves its two result lists, content area, poster, texts and nested
 * loading header into public fields in one pass, so the screen holds a single object for all its
 * views. The root is always inflated detached and is added to the parent only when attachToParent
 * is set. getRoot returns that root for setContentView or for adding elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.R;

/**
 * View binding of layout search_layout (the voice search results), written like a generated one.
 */
public final class SearchLayoutBinding {
    private final View rootView;
    public final TvRecyclerView movieRecycler;
    public final TvRecyclerView filterRecycler;
    public final LinearLayout contentLayout;
    public final ImageView posterImage;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView labelText;
    public final SearchHeaderBinding loadingLayout;

    private SearchLayoutBinding(View rootView) {
        this.rootView = rootView;
        this.movieRecycler = rootView.findViewById(R.id.movieRecycler);
        this.filterRecycler = rootView.findViewById(R.id.filterRecycler);
        this.contentLayout = rootView.findViewById(R.id.contentLayout);
        this.posterImage = rootView.findViewById(R.id.posterImage);
        this.subtitleText = rootView.findViewById(R.id.subtitleText);
        this.titleText = rootView.findViewById(R.id.titleText);
        this.labelText = rootView.findViewById(R.id.labelText);
        // The view with id loadingLayout is bound as a search_header, so its spinner and container
        // are reached as loadingLayout.loadingImage and loadingLayout.loadingContainer.
        this.loadingLayout = SearchHeaderBinding.bind(rootView.findViewById(R.id.loadingLayout));
    }

    public View getRoot() {
        return rootView;
    }

    public static SearchLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build the root's layout params from.
        return inflate(inflater, null, false);
    }

    public static SearchLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then adding the root by hand keeps a single code path. With
        // attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.search_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SearchLayoutBinding(root);
    }
}
