package adapter;

import android.view.View;
import android.widget.TextView;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.live.bean.Channel;

import java.util.List;

import adapters.SimpleListAdapter;
import bean.ProgramItem;

/**
 * Grid adapter of one for-show day's programmes (BackDateActivity): time and name of each
 * ProgramItem.
 */
public class ProgramAdapter extends SimpleListAdapter {
    private int selectedIndex = -1;

    public ProgramAdapter(List programs) {
        super(programs, R.layout.bill_item);
    }

    /** The channel grid of the live panels (FullSlideView, AgFullSlideView): number and name of each Channel. */
    public ProgramAdapter(List channels, String appType) {
        super(channels, R.layout.bill_item);
    }

    /** The programme being played, shown selected. */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void bindView(View view, int position) {
        if (items.get(position) instanceof Channel) {
            Channel channel = (Channel) items.get(position);
            ((TextView) view.findViewById(R.id.bill_time)).setText(String.valueOf(channel.getChannelNumber()));
            ((TextView) view.findViewById(R.id.bill_name)).setText(channel.getName());
            return;
        }
        ProgramItem item = (ProgramItem) items.get(position);
        ((TextView) view.findViewById(R.id.bill_time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.bill_name)).setText(item.getName());
        view.setSelected(position == selectedIndex);
    }
}
