/*
 * Base RecyclerView adapter over a raw items list. Subclasses choose a layout for each view type
 * and fill rows in bindItem. This class creates BaseViewHolder instances and passes each bind the
 * item at that position. Items are replaced through setItems, appended through addItems and
 * emptied through clear.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础 RecyclerView 适配器
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter{
	public Context context;
	public LayoutInflater inflater;
	public List items = new ArrayList();

	public BaseListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public abstract void bindItem(BaseViewHolder holder, Object item, int position);

	public abstract int getItemLayout(int viewType);

	/**
	 * Returns null when items is null or position is at or past the list size, so bindItem can
	 * receive null.
	 */
	public Object getItem(int position) {

		if (items != null&&position<items.size()) {
			return items.get(position);
		} 
		
		return null;
	}

	public void bindPosition(BaseViewHolder holder, int position) {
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
	
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return BaseViewHolder.create(context, parent, getItemLayout(viewType));
	}

	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindPosition((BaseViewHolder) holder, position);
	}

	/**
	 * Swaps the list reference without calling any notify method, so the RecyclerView shows the
	 * new list only after the caller notifies it.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	 
	/**
	 * 增加项目列表数据
	 */
	public void addItems(List data) {
		if (data == null) {
			return;
		}

		int lenght = items.size();// 当前一共有几条数据
		items.addAll(data);

		int lenghts = items.size() - 1;// 最后一条数据的位置

		Logger.debug("-----长度size--" + lenght + "----mDatas-pos---" + (lenghts));

		// Example: with 10 items and 3 added, the insert is reported at positions 10 to 12, so
		// only those rows are bound.
		notifyItemRangeInserted(lenght, data.size());
	}

	/**
	 * 清除项目列表数据
	 */
	public void clear() {
		// Empties the list in place and sends no notification.
		items.clear();
	}
}
