/*
 * Shows each SingleSet's title in an itemSingleSet row through setTextAdaptive. Titles longer than
 * six characters are drawn at 26sp, and shorter ones use the view's first recorded size.
 */
package app.adapter;

import android.content.Context;

import log.Logger;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.vod.model.SingleSet;

/**
 * 单选集适配器
 */
public class SingleSetAdapter extends SetBaseAdapter {

	public SingleSetAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemLayout(int viewType) {
			return  LayoutIds2.itemSingleSet;
	}

	@Override
	public void bindItem(SetViewHolder holder, Object item, int position) {
		bindSet(holder, (SingleSet) item, position);
	}

 

	public void bindSet(SetViewHolder holder, SingleSet item, int position) {
		Logger.debug("这里"+position);
		holder.getHelper().setTextAdaptive(ResourceIds.tvTitle, item.getTitle());
	}
	

}
