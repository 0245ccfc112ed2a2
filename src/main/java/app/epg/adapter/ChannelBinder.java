/*
 * Binds Channel items into channelItem rows for a SetBaseAdapter list, alternating the odd and
 * even row backgrounds by position and showing the channel number and a name. bindItem casts each
 * item to Channel, so the data must hold only channels.
 */
package app.epg.adapter;

import android.content.Context;

import com.pelsatro.goddess.live.bean.Channel;

import app.adapter.SetBaseAdapter;
import app.adapter.SetViewHolder;
import log.Logger;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;

public class ChannelBinder extends SetBaseAdapter {
    public int viewType = 0;

    public ChannelBinder(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.channelItem;
    }

    @Override
    public void bindItem(SetViewHolder holder, Object item, int position) {
        bindChannel(holder, (Channel) item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports type 1 and every other position type 0; for example, position 3 gives
        // 0. getItemLayout ignores the type, so both use one layout, and viewType keeps the last
        // value returned.
        int type = position == 0 ? 1 : 0;
        viewType = type;
        return type;
    }

    public void bindChannel(SetViewHolder holder,Channel channel,int position) {
        Logger.e("这里"+position);
        if (position % 2 == 1) {
            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground, DrawableIds.oddRowBackground);
        } else {
            holder.getHelper().setBackgroundRes(ResourceIds.itemBackground, DrawableIds.evenRowBackground);
        }

        //设置文字
        holder.getHelper().setText(ResourceIds.itemSubText, channel.getChannelNumber() + "");
        // nameAS is preferred, and the plain name is used only when nameAS is null; an empty
        // nameAS is still shown.
        holder.getHelper().setText(ResourceIds.itemName, channel.getNameAS() == null ? channel.getName() : channel.getNameAS());
    }
}
