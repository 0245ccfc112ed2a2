/*
 * Base RecyclerView adapter shaped like BaseListAdapter but built on SetViewHolder and
 * ViewHolderHelper. Subclasses choose a layout for each view type and fill rows in bindItem, while
 * this class creates holders and supplies the item at each position. It has no append or clear
 * methods, so the list changes only through setItems.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础 RecyclerView 适配器
 */
public abstract class SetBaseAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    public List items = new ArrayList();

    public SetBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public abstract void bindItem(SetViewHolder holder, Object item, int position);

    public abstract int getItemLayout(int viewType);

    /**
     * Returns null when items is null or position is at or past the list size.
     */
    public Object getItem(int position) {

        if (items != null && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    public void bindPosition(SetViewHolder holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    public int getItemCount() {

        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public long getItemId(int position) {

        return position;
    }

    public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SetViewHolder.create(context, parent, getItemLayout(viewType));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPosition((SetViewHolder) holder, position);
    }

    /**
     * Replaces the list reference only; the caller must notify the RecyclerView for the change to
     * show.
     */
    public void setItems(List items) {
        this.items = items;
    }
}
