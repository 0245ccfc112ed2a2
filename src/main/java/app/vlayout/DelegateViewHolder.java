package app.vlayout;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemViewHelper;

/**
 * The RecyclerView holder for DelegateBaseAdapter rows: the item view is the helper's root view.
 */
public class DelegateViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHelper helper;

    public DelegateViewHolder(ItemViewHelper helper) {
        super(helper.getRootView());
        this.helper = helper;
    }

    public static DelegateViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new DelegateViewHolder(ItemViewHelper.create(context, parent, layoutId));
    }

    public ItemViewHelper getHelper() {
        return helper;
    }
}
