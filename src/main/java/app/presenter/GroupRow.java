package app.presenter;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/**
 * VodBrowseFragment's row of groups; MovieCardPresenter shows it.
 */
public class GroupRow extends ListRow {
    public GroupRow(ObjectAdapter adapter) {
        super(adapter);
    }
}
