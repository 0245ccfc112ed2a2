package app.adapter;

import android.content.Context;

import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.vod.model.Home;

/**
 * JoyousActivity's home list (VOD, HK VOD, CN VOD, playback, settings): one name per row.
 */
public class HomeAdapter extends BaseListAdapter {

	public HomeAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemLayout(int viewType) {
		return LayoutIds2.itemTitleName;
	}

	@Override
	public void bindItem(BaseViewHolder holder, Object item, int position) {
		holder.getHelper().setText(ResourceIds.tvTitle, ((Home) item).getName());
	}
}
