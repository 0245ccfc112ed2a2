/*
 * Fills each channelRecyclerItem view with the channel's name for the app language and a
 * three-digit channel number, using the cid when the number is Integer.MAX_VALUE.
 */
package app.channel;

import android.content.Context;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import log.Logger;

import com.pelsatro.goddess.live.bean.Channel;

import locale.LocaleHelper;

/**
 * Binds a channel's zero-padded number and localized name into a list item.
 */
public class ChannelItemPresenter extends BaseListAdapter {


    public ChannelItemPresenter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int type) {
        return LayoutIds2.channelRecyclerItem;
    }

    @Override
    public void bindItem(BaseViewHolder helper, Object item, int position) {
        // Items must be Channel instances or the cast throws.
        Channel channel = (Channel) item;
        bindChannel(helper,channel,position);


    }




    public void bindChannel(BaseViewHolder helper, Channel channel,
                            int position){
        Logger.e("Channel=-="+channel.getChannelNumber());
        String lang = LocaleHelper.getLanguage(context);
        String channelName="";
        // zh-CN prefers nameAS and falls back to name; zh-HK, zh-TW and zh-MO use nameTW; en-MY
        // and every other tag use nameEN.
        if("zh-CN".equals(lang)){
            if(channel.getNameAS()!=null){
                channelName=channel.getNameAS();
            }else {
                channelName=channel.getName();
            }
        }else if("zh-HK".equals(lang)){
            channelName=channel.getNameTW();
        }else if("zh-TW".equals(lang)){
            channelName=channel.getNameTW();
        }else if("zh-MO".equals(lang)){
            channelName=channel.getNameTW();
        }else if("en-MY".equals(lang)){
            channelName=channel.getNameEN();
        }else {
            channelName=channel.getNameEN();
        }
        int num=channel.getChannelNumber(); // 频道号为 Integer.MAX_VALUE 时改用 cid

        if(channel.getChannelNumber()==Integer.MAX_VALUE){
            num = channel.getCId();
        }

        String ids = "";
        // Pads to three digits: 7 becomes "007", 42 becomes "042", and 123 or higher is shown as
        // is.
        if(num < 10){
            ids ="00"+num;
        }else if(num >= 10 && num < 100){
            ids ="0"+num;
        }else{
            ids =""+num;
        }

        helper.getHelper().setTexts(ResourceIds.channelNumber, ""+ids
                , ResourceIds.channelName, channelName);



    }
}
