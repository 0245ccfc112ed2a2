/*
 * Shows one itemPlayList row for each PlayeList item, with its section text in the title view.
 */
package app.adapter;

import android.content.Context;

import log.Logger;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.vod.model.PlayeList;

/**
 * 播放列表
 */
public class PlayListAdapter extends SetBaseAdapter {
	/**
	 * Returned for every position, so all rows share one view type and any holder can be reused
	 * for any row.
	 */
	public int viewType = 0;

	public PlayListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemLayout(int viewType) {
		return  LayoutIds2.itemPlayList;
	}

	@Override
	public void bindItem(SetViewHolder holder, Object item, int position) {
		bindPlayList(holder, (PlayeList) item, position);
	}

	public int getItemViewType(int position) {
		return viewType;
	}
	
	public void bindPlayList(SetViewHolder holder, PlayeList item, int position) {
		Logger.debug("这里"+position);
		
		holder.getHelper().setText(ResourceIds.tvTitle, item.getSetion());
	}
	

}
