/*
 * Shows one channel_list_item view per row through SimpleListAdapter, which reuses views, and
 * writes each bean's number and name into it.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import com.pelsatro.goddess.R;

import java.util.List;

import bean.BackHomeBean;

/**
 * List adapter of the back-home channels (LoveBackMainActivity): number and name of each
 * BackHomeBean.
 */
public class BackHomeAdapter extends SimpleListAdapter {

    public BackHomeAdapter(List homes) {
        super(homes, R.layout.channel_list_item);
    }

    @Override
    protected void bindView(View view, int position) {
        // The list must hold only BackHomeBean. The number goes through String.valueOf because
        // setText with an int would be read as a string resource id.
        BackHomeBean home = (BackHomeBean) items.get(position);
        ((TextView) view.findViewById(R.id.itemNumber)).setText(String.valueOf(home.getNumber()));
        ((TextView) view.findViewById(R.id.itemTitle)).setText(home.getName());
    }
}
