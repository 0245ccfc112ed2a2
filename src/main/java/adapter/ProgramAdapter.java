package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.live.bean.Channel;

import java.util.List;

import bean.ProgramItem;

/**
 * Grid adapter of one for-show day's programmes (BackDateActivity): time and name of each
 * ProgramItem.
 */
public class ProgramAdapter extends BaseAdapter {
    private final List programs;
    private int selectedIndex = -1;

    public ProgramAdapter(List programs) {
        this.programs = programs;
    }

    /** The channel grid of the live panels (FullSlideView, AgFullSlideView): number and name of each Channel. */
    public ProgramAdapter(List channels, String appType) {
        this.programs = channels;
    }

    /** The programme being played, shown selected. */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return programs == null ? 0 : programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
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
        if (programs.get(position) instanceof Channel) {
            Channel channel = (Channel) programs.get(position);
            ((TextView) view.findViewById(R.id.bill_time)).setText(String.valueOf(channel.getChannelNumber()));
            ((TextView) view.findViewById(R.id.bill_name)).setText(channel.getName());
            return view;
        }
        ProgramItem item = (ProgramItem) programs.get(position);
        ((TextView) view.findViewById(R.id.bill_time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.bill_name)).setText(item.getName());
        view.setSelected(position == selectedIndex);
        return view;
    }
}
