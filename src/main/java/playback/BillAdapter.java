package playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

import util.TimeUtil;

/**
 * Grid adapter of a replay day's programmes (the "bills"): start time and name of each SingleSet.
 */
public class BillAdapter extends BaseAdapter {
    private final List bills;

    public BillAdapter(List bills) {
        this.bills = bills;
    }

    @Override
    public int getCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item, parent, false);
        }
        SingleSet bill = (SingleSet) bills.get(position);
        ((TextView) view.findViewById(R.id.bill_time)).setText(TimeUtil.formatTime(bill.getStart()));
        ((TextView) view.findViewById(R.id.bill_name)).setText(bill.getName());
        return view;
    }
}
