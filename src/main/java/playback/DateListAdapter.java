package playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.R;

import java.util.List;

import epg.DateGroupItem;
import util.TimeUtil;

/**
 * List adapter of a channel's replay days: each DateGroupItem's date as "MM-dd EEE".
 */
public class DateListAdapter extends BaseAdapter {
    private final List dates;

    public DateListAdapter(List dates) {
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_list_item, parent, false);
        }
        DateGroupItem item = (DateGroupItem) dates.get(position);
        ((TextView) view.findViewById(R.id.date_text)).setText(TimeUtil.formatDateLabel(TimeUtil.parseDate(item.getDate())));
        return view;
    }
}
