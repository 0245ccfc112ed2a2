/*
 * Fills itemChannel rows from BackHomeBean items by writing each item's number and name into the
 * number and name text views.
 */
package app.adapter;

import android.content.Context;

import bean.BackHomeBean;
import app.res.LayoutIds2;
import app.res.ResourceIds;

/**
 * 分类列表
 */
public class CategoryAdapter extends BaseListAdapter {

	public CategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemLayout(int viewType) {
		 return  LayoutIds2.itemChannel;
	}

	@Override
	public void bindItem(BaseViewHolder holder, Object item, int position) {
		bindNumbered(holder, (BackHomeBean) item, position);
	}

	public void bindNumbered(BaseViewHolder holder, BackHomeBean item, int position) {
		// The number is converted to a string as it is, with no zero padding, unlike
		// ChannelAdapter.
		holder.getHelper().setTexts(ResourceIds.tvChannelNumber, item.getNumber()+"",
								 ResourceIds.tvChannelName, item.getName());
	}
}
