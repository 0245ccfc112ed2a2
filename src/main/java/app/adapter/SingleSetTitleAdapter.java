/*
 * Binds the same way as SingleSetAdapter: each SingleSet title goes into an itemSingleSet row
 * through setTextAdaptive, which shrinks titles over six characters to 26sp. The position is
 * logged at error level.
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
public class SingleSetTitleAdapter extends SetBaseAdapter {

	public SingleSetTitleAdapter(Context context) {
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
		Logger.error("这里"+position);
		holder.getHelper().setTextAdaptive(ResourceIds.tvTitle, item.getTitle());
	}
}
