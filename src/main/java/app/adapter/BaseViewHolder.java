/*
 * Holds an ItemViewHelper for one RecyclerView row and hands the helper's root view to
 * RecyclerView as the row's item view. create builds both the helper and the holder from a layout
 * id and a parent.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
	public ItemViewHelper helper;
	public BaseViewHolder(ItemViewHelper helper) {
		super(helper.getRootView());

		this.helper = helper;
	}

	public static BaseViewHolder create(Context context, ViewGroup parent, int layoutId) {
		return new BaseViewHolder(ItemViewHelper.create(context, parent, layoutId));
	}

	public ItemViewHelper getHelper() {
		return helper;
	}
	 
}
