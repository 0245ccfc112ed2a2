/*
 * Binds Channel items into channelRecyclerItem rows of a DelegateBaseAdapter list. The channel
 * name is picked by the current language tag. The row at selectedPosition is colored with
 * selectedText and all others with normalText. setSelectedPosition stores a new position and
 * redraws the list. The column count is read from UserManager once, at construction.
 */
package app.epg.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;

import compat.ResourceUtil;
import app.vlayout.DelegateBaseAdapter;
import app.vlayout.DelegateViewHolder;
import locale.LocaleHelper;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import user.UserManager;

public class ChannelRecyclerAdapter extends DelegateBaseAdapter {
    public RecyclerView recyclerView;
    public int selectedPosition = 0;
    public int columnCount = 0;

    public ChannelRecyclerAdapter(Context mContext, RecyclerView recyclerView) {
        super(mContext);

        this.recyclerView = recyclerView;
        columnCount = UserManager.getColumnCount();
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.channelRecyclerItem;
    }

    @Override
    public void bindItem(DelegateViewHolder holder, Object item, int position) {
        bindChannel(holder, (Channel) item, position);
    }

    public void bindChannel(final DelegateViewHolder holder , Channel channel, int position) {
        // Language tags map to name fields. zh-CN uses nameAS and falls back to name when it is
        // null. zh-HK, zh-TW and zh-MO use nameTW. en-MY and every other tag use nameEN; for
        // example, "fr-FR" gives nameEN. Only zh-CN has a null fallback, so a null nameTW or
        // nameEN goes to setText as it is.
        String language = LocaleHelper.getLanguage(context);

        String channelName;

        if ("zh-CN".equals(language)) {
            channelName = channel.getNameAS();
            if (channelName == null) {
                channelName = channel.getName();
            }
        } else if ("zh-HK".equals(language)) {
            channelName = channel.getNameTW();
        } else if ("zh-TW".equals(language)) {
            channelName = channel.getNameTW();
        } else if ("zh-MO".equals(language)) {
            channelName = channel.getNameTW();
        } else if ("en-MY".equals(language)) {
            channelName = channel.getNameEN();
        } else {
            channelName = channel.getNameEN();
        }

        final TextView numberView = (TextView) holder.getHelper().findView(ResourceIds.channelNumber);
        final TextView nameView = (TextView) holder.getHelper().findView(ResourceIds.channelName);

        numberView.setText(channel.getChannelNumber() + "");
        nameView.setText(channelName);

        // Both branches set both colors, so a recycled holder never keeps the highlight from
        // another position.
        if (selectedPosition == position) {
            numberView.setTextColor(ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.selectedText));
            nameView.setTextColor(ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.selectedText));
        } else {
            numberView.setTextColor(ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.normalText));
            nameView.setTextColor(ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.normalText));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is rebound, because the previously selected row has to lose its
        // selectedText color as well as the new row gaining it.
        notifyDataSetChanged();
    }
}
