/*
 * Looks up the spinner image and its container once in bind and keeps them in fields, so callers
 * reach them without calling findViewById again.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsatro.goddess.R;

/**
 * View binding of layout search_header (the loading spinner of the voice search results), written
 * like a generated one.
 */
public final class SearchHeaderBinding {
    private final View rootView;
    public final ImageView loadingImage;
    public final LinearLayout loadingContainer;

    private SearchHeaderBinding(View rootView, ImageView loadingImage, LinearLayout loadingContainer) {
        this.rootView = rootView;
        this.loadingImage = loadingImage;
        this.loadingContainer = loadingContainer;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Neither lookup is checked, so a root without either id leaves that field null instead of
     * failing. The casts assume the ids name an ImageView and a LinearLayout.
     */
    public static SearchHeaderBinding bind(View rootView) {
        return new SearchHeaderBinding(rootView,
                (ImageView) rootView.findViewById(R.id.loadingImage),
                (LinearLayout) rootView.findViewById(R.id.loadingContainer));
    }
}
