package app.presenter;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRowPresenter;

/**
 * Shows VodBrowseFragment's GroupRow: a row of group tiles, zoomed a little on focus.
 */
public class MovieCardPresenter extends ListRowPresenter {
    public MovieCardPresenter() {
        super(FocusHighlight.ZOOM_FACTOR_SMALL);
    }
}
