/*
 * Shows the name of each GatherName.TitleName in an itemTitleName row.
 */
package app.adapter;

import android.content.Context;

import log.Logger;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.vod.model.GatherName;

/**
 * 选集适配器
 */
public class TitleAdapter extends SetBaseAdapter {
    public int viewType = 0;

    public TitleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.itemTitleName;
    }

    @Override
    public void bindItem(SetViewHolder holder, Object item, int position) {
        bindTitle(holder, (GatherName.TitleName) item, position);
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same position, while
     * getItemLayout ignores the type and returns one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void bindTitle(SetViewHolder holder, GatherName.TitleName item, int position) {
        Logger.debug("这里" + position);

        holder.getHelper().setText(ResourceIds.tvTitle, item.getName());
    }

}
