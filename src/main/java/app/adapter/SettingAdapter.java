/*
 * Fills itemSetting rows of a vlayout list with each Setting's name and image through the
 * DelegateViewHolder helper.
 */
package app.adapter;

import android.content.Context;

import log.Logger;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.vlayout.DelegateBaseAdapter;
import app.vlayout.DelegateViewHolder;

import com.pelsatro.goddess.live.bean.Setting;

/**
 * vlayout 设置列表
 */
public class SettingAdapter extends DelegateBaseAdapter {

	public SettingAdapter(Context context) {
		super(context);
	}

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.itemSetting;
    }
    /**
     * Narrows the base item to Setting so callers get a typed value; the cast fails if the list
     * holds any other type.
     */
    @Override
    public Setting getItem(int position) {
        return (Setting) super.getItem(position);
    }

    @Override
	public void bindItem(DelegateViewHolder holder, Object item, int position) {
    		bindSetting(holder, (Setting) item, position);
	}

    public void bindSetting(DelegateViewHolder holder, Setting item, int position) {
    	
    	Logger.debug("---TVSetingAdapter-----position---------"+position);
    	
		holder.getHelper().setText(ResourceIds.tvTitle, item.getName())
		.setImage(ResourceIds.ivSettingIcon, item.getImage());
		
	}
}
