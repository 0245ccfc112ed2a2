package adapter;

import android.content.Context;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.res.ResourceIds;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.vod.model.Movie;

/**
 * The tab titles of the history screen ("play history", "my collection"), each a Movie with only a
 * name and a type.
 */
public class TitleAdapter extends BaseListAdapter {

    public TitleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_history_title;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        holder.getHelper().setText(ResourceIds.tvTitle, ((Movie) item).getName());
    }
}
