package playback;

import android.view.View;
import android.widget.TextView;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

import adapters.SimpleListAdapter;
import util.TimeUtil;

/**
 * Grid adapter of a replay day's programmes (the "bills"): start time and name of each SingleSet.
 */
public class BillAdapter extends SimpleListAdapter {

    public BillAdapter(List bills) {
        super(bills, R.layout.bill_item);
    }

    @Override
    protected void bindView(View view, int position) {
        SingleSet bill = (SingleSet) items.get(position);
        ((TextView) view.findViewById(R.id.bill_time)).setText(TimeUtil.formatTime(bill.getStart()));
        ((TextView) view.findViewById(R.id.bill_name)).setText(bill.getName());
    }
}
