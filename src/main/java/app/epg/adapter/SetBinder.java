/*
 * Binds SingleSet items into setItem rows for a SetBaseAdapter list, alternating the odd and even
 * backgrounds by position and showing the name with a start-to-end time range. Items are cast to
 * SingleSet, so the list must hold only those.
 */
package app.epg.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.SingleSet;

import app.adapter.SetBaseAdapter;
import app.adapter.SetViewHolder;
import log.Logger;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import util.TimeUtil;

public class SetBinder extends SetBaseAdapter {

    public int viewType = 0;

    public SetBinder(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.setItem;
    }

    @Override
    public void bindItem(SetViewHolder holder, Object item, int position) {
        bindSet(holder, (SingleSet) item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports type 1 and every other position type 0; both use the setItem layout,
        // and viewType keeps the last value returned.
        int type = (position == 0) ? 1 : 0;
        viewType = type;
        return type;
    }

    public void bindSet(SetViewHolder holder,SingleSet singleSet,int position){
        Logger.e("这里"+position);
        // Example: position 1 is odd and gets oddRowBackground, while position 2 gets
        // evenRowBackground.
        if (position % 2 == 1) {
            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground, DrawableIds.oddRowBackground);
        } else {
            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground, DrawableIds.evenRowBackground);
        }
        String start = TimeUtil.formatTime(singleSet.getStart());
        String end = TimeUtil.formatTime(singleSet.getEnd());
        // If formatTime gives 08:00 for the start and 09:30 for the end, the label is
        // "08:00-09:30". The name and this range are then set in one chain on the helper.
        String time = start+"-"+end;
        //设置文字
        holder.getHelper().setText(ResourceIds.itemName, singleSet.getName()+"").setText(ResourceIds.itemSubText, time);
    }
}
