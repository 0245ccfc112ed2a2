package adapter;

import android.content.Context;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.res.ResourceIds;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.vod.model.FiltrateBean;

/**
 * The decade and sort rows of the filter screen: one name per choice.
 */
public class WideMovieViewHolder extends BaseListAdapter {

    public WideMovieViewHolder(Context context) {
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
