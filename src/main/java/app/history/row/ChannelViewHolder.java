/*
 * Fills a live-TV row with either a channel group or a single channel and sends the click out as a
 * LiveEvent. Icons come from the live server base URL joined with the item's icon path. Glide
 * loads them with one drawable used for the placeholder, null and error cases. Group titles depend
 * on the device language, which LocaleHelper reads through the stored context. bindGroup is empty,
 * so these rows are filled only through bind.
 */
package app.history.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import config.ServerConfig;
import events.LiveEvent;
import model.ChannelGroupItem;
import locale.LocaleHelper;
import log.Logger;
import app.res.DrawableIds;
import app.res.ResourceIds;
import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;

/**
 * Binds either a channel-group entry or a single channel. Every click posts a LiveEvent of type
 * "liveId" through EventBus.
 */
public  class ChannelViewHolder extends MovieViewHolder2 {
    public TextView titleView;
    public ImageView iconView;
    /**
     * Used only for the language lookup; icon loading goes through the application context
     * instead.
     */
    public Context context;

    public ChannelViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = (TextView) itemView.findViewById(ResourceIds.title_view);
        iconView = (ImageView) itemView.findViewById(ResourceIds.icon_view);
    }
    /**
     * Joins the live base URL with the relative icon path and draws the result as a bitmap into
     * iconView. Binding Glide to the application context ties the request to the app's lifecycle,
     * not to the screen's.
     */
    private void loadIcon(String iconUrl) {
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.drawableItemUpperS0) // 设置占位图
                .fallback( DrawableIds.drawableItemUpperS0)     // 设置当Util中部分数据为null的时候，代替的图片
                .error(DrawableIds.drawableItemUpperS0); // 设置加载失败的图片
        Glide.with(TVApplication.getAppContext())
                .asBitmap()
                .load(ServerConfig.getInstance().getLiveBaseUrl() + iconUrl)
                .apply(options)
                .into(iconView);
    }
    @Override
    public void bind(View itemView, Object data) {
        if (data instanceof ChannelGroupItem) {
            var item = (ChannelGroupItem) data;
            ChannelGroup channelGroup = item.getChannelGroup();
            // A group that wraps one channel acts like that channel. It loads the channel's icon,
            // clears the title and clicks by channel number, not by position.
            if(channelGroup.getChannelG()!=null){
                titleView.setText("");
                loadIcon(channelGroup.getChannelG().getChannelIcon());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("onItemClick点击:");
                        LiveEvent liveEvent=new LiveEvent();
                        liveEvent.setType("liveId");
                        liveEvent.setLiveId(""+channelGroup.getChannelG().getChannelNumber());
                        EventBus.getDefault().post(liveEvent);

                    }
                });
                return;
            }

            // zh-CN uses getGroupNcn, or getGroupName when that is null, and the three traditional
            // locales use getGroupNtw. Everything else uses getGroupNen. Only the en-MY branch and
            // the catch-all branch switch the all-channels label to "All".
            String language = LocaleHelper.getLanguage(context);
            String allTitle = "全部";
            String title = "全部";
            if ("zh-CN".equals(language)) {
                // Simplified Chinese
                if (channelGroup.getGroupNcn() != null) {
                    title = channelGroup.getGroupNcn();
                } else {
                    title = channelGroup.getGroupName();
                }
            } else if ("zh-HK".equals(language)) {
                // Traditional Chinese (Hong Kong) 繁体
                title = channelGroup.getGroupNtw();
            } else if ("zh-TW".equals(language)) {
                // Traditional Chinese (Taiwan) 繁体
                title =channelGroup.getGroupNtw();
            } else if ("zh-MO".equals(language)) {
                // Traditional Chinese (Macau) 繁体
                title = channelGroup.getGroupNtw();
            } else if ("en-MY".equals(language)) {
                // English (Malaysia)
                allTitle = "All";
                title = channelGroup.getGroupNen();
            } else {
                // Others
                allTitle = "All";
                title = channelGroup.getGroupNen();
            }
            // Group id 0 shows the all label instead of its own name, so it reads "All" under
            // "en-MY" and "全部" under "zh-HK". Any other id shows the localized name.
            if(channelGroup.getGroupId()==0){
                titleView.setText(allTitle);

            }else{
                titleView.setText(title);

            }



            // title is reassigned above, so the anonymous listener needs this effectively final
            // copy. It is used only in the log line.
            String finalTitle = title;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("onItemClick点击:"+ finalTitle);
                    LiveEvent liveEvent=new LiveEvent();
                    liveEvent.setType("liveId");
                    // Unlike the single-channel click, this one carries the item's list position
                    // and leaves liveId unset.
                    liveEvent.setPosition(item.getPosition());
                    EventBus.getDefault().post(liveEvent);
                }
            });
        }else if(data instanceof Channel){
            // A bare Channel loads its icon but leaves titleView unchanged.
            Channel channel= (Channel) data;
            loadIcon(channel.getChannelIcon());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("onItemClick点击:");
                    LiveEvent liveEvent=new LiveEvent();
                    liveEvent.setType("liveId");
                    // Concatenation turns the channel number into a string, so 12 becomes "12".
                    liveEvent.setLiveId(""+channel.getChannelNumber());
                    EventBus.getDefault().post(liveEvent);
                }
            });

        }
    }

    @Override
    public void bindGroup(View itemView, Object data, VodMovieGroup group, int position) {

    }
}
