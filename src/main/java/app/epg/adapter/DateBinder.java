/*
 * Binds date strings into dateItem rows for a SetBaseAdapter list, alternating the odd and even
 * backgrounds by position and showing each date as TimeUtil parses and reformats it. Items are
 * cast to String, so the list must hold date strings that TimeUtil.parseDate accepts.
 */
package app.epg.adapter;

import android.content.Context;

import app.adapter.SetBaseAdapter;
import app.adapter.SetViewHolder;
import log.Logger;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import util.TimeUtil;

/**
 * 日期RecyclerView的Adapter类
 */
public class DateBinder extends SetBaseAdapter {

    public int viewType = 0;

    public DateBinder(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.dateItem;
    }

    @Override
    public void bindItem(SetViewHolder holder, Object item, int position) {
        bindDate(holder, (String) item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 1 and every other position type 0; both use the dateItem layout,
        // and viewType holds the last value computed.
        int type = (position == 0) ? 1 : 0;
        viewType = type;
        return type;

    }

    public void bindDate(SetViewHolder holder,String date,int position){
        Logger.e("这里"+position);
        // Example: position 4 is even and gets evenRowBackground, while position 5 gets
        // oddRowBackground.
        if (position % 2 == 1) {
            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground, DrawableIds.oddRowBackground);
        } else {
            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground, DrawableIds.evenRowBackground);
        }
        holder.getHelper().setText(ResourceIds.itemDate, TimeUtil.formatDate(TimeUtil.parseDate(date)));
    }
}
