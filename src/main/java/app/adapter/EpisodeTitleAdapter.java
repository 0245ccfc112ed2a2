/*
 * Shows episode titles from GatherName.TitleName items. Positions 0 and 1 get their own layouts.
 * The title at selectedPosition gets the selected colour and every other title gets the normal
 * colour. getItemViewType stores the type in the viewType field, and getItemLayout reads that
 * field instead of its argument. Layout choice therefore depends on RecyclerView asking for a
 * position's view type just before it creates that position's holder.
 */
package app.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import log.Logger;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.GatherName;

/**
 * 选集适配器
 */
public class EpisodeTitleAdapter extends SetBaseAdapter {
    public int viewType = 0;
    /**
     * Starts at 1, so the second title is highlighted until setSelectedPosition is called.
     */
    public int selectedPosition = 1;// 选中的位置

    public EpisodeTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        if (this.viewType == 1) {
            return LayoutIds2.itemEpisodeTitleFirst;
        } else if (this.viewType == 2) {
            return LayoutIds2.itemEpisodeTitleSecond;
        }

        return LayoutIds2.itemEpisodeTitle;
    }

    @Override
    public void bindItem(SetViewHolder holder, Object item, int position) {
        bindTitle(holder, (GatherName.TitleName) item, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            viewType = 1;
        } else if (position == 1) {
            viewType = 2;
        } else {
            viewType = 0;
        }

        return viewType;
    }

    public void bindTitle(SetViewHolder holder, GatherName.TitleName item, int position) {
        Logger.debug("这里" + position);

        holder.getHelper().setText(ResourceIds.tvTitle, item.getName());

        if (selectedPosition == position) {
            holder.getHelper().setTextColor(ResourceIds.tvTitle,
                    ContextCompat.getColor(TVApplication.getInstance(), DimenIds.colorSelected));

        } else {
            holder.getHelper().setTextColor(ResourceIds.tvTitle,
                    ContextCompat.getColor(TVApplication.getInstance(), DimenIds.colorNormal));

        }

    }

    /**
     * Only stores the index; rows that are already bound keep their colour until they are bound
     * again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
