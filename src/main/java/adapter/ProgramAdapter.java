package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.R;

import java.util.List;

import bean.ProgramItem;

/**
 * Grid adapter of one for-show day's programmes (BackDateActivity): time and name of each
 * ProgramItem.
 */
public class ProgramAdapter extends BaseAdapter {
    private final List programs;

    public ProgramAdapter(List programs) {
        this.programs = programs;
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
        ProgramItem item = (ProgramItem) programs.get(position);
        ((TextView) view.findViewById(R.id.bill_time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.bill_name)).setText(item.getName());
        return view;
    }
}
