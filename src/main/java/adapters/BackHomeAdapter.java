package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.R;

import java.util.List;

import bean.BackHomeBean;

/**
 * List adapter of the back-home channels (LoveBackMainActivity): number and name of each
 * BackHomeBean.
 */
public class BackHomeAdapter extends BaseAdapter {
    private final List homes;

    public BackHomeAdapter(List homes) {
        this.homes = homes;
    }

    @Override
    public int getCount() {
        return homes == null ? 0 : homes.size();
    }

    @Override
    public Object getItem(int position) {
        return homes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_list_item, parent, false);
        }
        BackHomeBean home = (BackHomeBean) homes.get(position);
        ((TextView) view.findViewById(R.id.itemNumber)).setText(String.valueOf(home.getNumber()));
        ((TextView) view.findViewById(R.id.itemTitle)).setText(home.getName());
        return view;
    }
}
