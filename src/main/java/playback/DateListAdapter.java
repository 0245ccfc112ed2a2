/*
 * Binds each row of date_list_item from SimpleListAdapter's items list. It parses the item's date
 * text, then formats the result as the row label.
 */
package playback;

import android.view.View;
import android.widget.TextView;

import com.pelsatro.goddess.R;

import java.util.List;

import adapters.SimpleListAdapter;
import epg.DateGroupItem;
import util.TimeUtil;

/**
 * List adapter of a channel's replay days: each DateGroupItem's date as "MM-dd EEE".
 */
public class DateListAdapter extends SimpleListAdapter {

    public DateListAdapter(List dates) {
        super(dates, R.layout.date_list_item);
    }

    @Override
    protected void bindView(View view, int position) {
        // Items must be DateGroupItem instances; any other type throws ClassCastException here.
        DateGroupItem item = (DateGroupItem) items.get(position);
        ((TextView) view.findViewById(R.id.date_text)).setText(TimeUtil.formatDateLabel(TimeUtil.parseDate(item.getDate())));
    }
}
