package app.vlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the vlayout lists (movie grids, settings): a list of items, one layout per
 * view type, each row bound through a DelegateViewHolder.
 */
public abstract class DelegateBaseAdapter extends RecyclerView.Adapter<DelegateViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List items = new ArrayList();

    public DelegateBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getItemLayout(int viewType);

    public abstract void bindItem(DelegateViewHolder holder, Object item, int position);

    /** Replaces the items and refreshes the list. */
    public void setData(List data) {
        this.items = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    /** Appends a page of items. */
    public void addData(List data) {
        if (data == null) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Removes one item and refreshes the list. */
    public void removeItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public List getData() {
        return items;
    }

    public Object getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public DelegateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DelegateViewHolder.create(context, parent, getItemLayout(viewType));
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, int position) {
        bindItem(holder, getItem(position), position);
    }
}
