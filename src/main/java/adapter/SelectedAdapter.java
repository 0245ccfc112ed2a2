/*
 * Shows each picked FiltrateBean in its own item_filter_selected row. The name binding is the same
 * as AreaAdapter's, but the row layout differs.
 */
package adapter;

import android.content.Context;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.res.ResourceIds;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.vod.model.FiltrateBean;

/**
 * The chosen filters of the filter screen, in order: area, genre, decade, sort.
 */
public class SelectedAdapter extends BaseListAdapter {

    public SelectedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_filter_selected;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        // Items must be FiltrateBean; any other type fails this cast.
        holder.getHelper().setText(ResourceIds.tvTitle, ((FiltrateBean) item).getName());
    }
}
