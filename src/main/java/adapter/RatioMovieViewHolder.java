package adapter;

import android.content.Context;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.res.ResourceIds;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.vod.model.FiltrateBean;

/**
 * The genre row of the filter screen: one name per genre, "all" first.
 */
public class RatioMovieViewHolder extends BaseListAdapter {

    public RatioMovieViewHolder(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_filter;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        holder.getHelper().setText(ResourceIds.tvTitle, ((FiltrateBean) item).getName());
    }
}
