/*
 * Supplies one layout, item_filter, for every row whatever the view type, and fills each row by
 * writing the item's name into its title view.
 */
package adapter;

import android.content.Context;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.res.ResourceIds;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.vod.model.FiltrateBean;

/**
 * The area row of the filter screen: one name per area, "all" first.
 */
public class AreaAdapter extends BaseListAdapter {

    public AreaAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_filter;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        // Items must be FiltrateBean; any other type fails this cast.
        holder.getHelper().setText(ResourceIds.tvTitle, ((FiltrateBean) item).getName());
    }
}
