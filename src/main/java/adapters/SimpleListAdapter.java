package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shared base of the plain one-layout list adapters (BackHomeAdapter, DateAdapter, BillAdapter,
 * DateListAdapter, ProgramAdapter): holds the list, inflates the item layout once per view and lets
 * the subclass fill it.
 */
public abstract class SimpleListAdapter extends BaseAdapter {
    protected final List items;
    private final int itemLayout;

    protected SimpleListAdapter(List items, int itemLayout) {
        this.items = items;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        }
        bindView(view, position);
        return view;
    }

    /** Fills the item view of the given position. */
    protected abstract void bindView(View view, int position);
}
