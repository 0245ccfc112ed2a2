/*
 * Binds a channel list to list rows. Each row shows a localized name, a zero-padded number, a
 * favorite marker and an optional Glide logo. The channel whose number equals the "channelID"
 * preference is highlighted and its name recolored. getItem and getItemId use the raw index, while
 * getView reduces it modulo the list size. addChannel and removeChannel change the caller's list
 * and refresh the rows.
 */
package app.livetv;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import com.bumptech.glide.Glide;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.wisdom.wdibrary.utils.helperSharedPreferences;
import cache.CacheStrategy;
import user.UserManager;
import config.ServerConfig;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<Channel> channels;
    public String keyword;

    public ChannelListAdapter(List<Channel> channels, String keyword) {
        super();
        this.context = TVApplication.getAppContext();
        this.channels = channels;
        this.keyword = keyword;
        // The inflater is fetched once from the system service and reused for each new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Adds to and removes from the list passed to the constructor, so the caller's list changes
     * too. Each change tells the list view to refresh its rows.
     */
    public void addChannel(Channel channel) {
        channels.add(channel);
        notifyDataSetChanged();
    }

    public void removeChannel(Channel channel) {
        // Only the first element equal to the argument is removed; if none matches, the list stays
        // the same but the rows are still rebound.
        channels.remove(channel);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list reports zero rows; otherwise the count is the list size.
        if (channels == null) {
            return 0;
        } else {
            return channels.size() <= 8 ? channels.size() : channels.size();
        }

    }

    @Override
    public Object getItem(int index) {
        // Uses the raw index with no wrap, so it must lie below the list size.
        return channels.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        // A new row is inflated once and its child views are cached in a holder kept as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(LayoutIds2.item_channel, null);
            holder.name = (TextView) view.findViewById(ResourceIds.tv_name);

            holder.number = (TextView) view.findViewById(ResourceIds.tv_number);
            holder.indicator = (ImageView) view.findViewById(ResourceIds.iv_indicator);
            holder.highlight = (ImageView) view.findViewById(ResourceIds.iv_highlight);
            holder.logo = (ImageView) view.findViewById(ResourceIds.iv_logo);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // For any index below getCount the modulo leaves it unchanged; an empty list would divide
        // by zero, but then no rows are requested.
        Channel channel = channels.get(index % channels.size());

        // "chinese" uses getNameAS with a fallback to getName, "Fanti" uses getNameTW with no
        // fallback, and any other language value uses getNameEN.
        if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
            holder.name.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
        } else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
            holder.name.setText(channel.getNameTW());
        } else {
            holder.name.setText(channel.getNameEN());
        }

        // The marker animates only when it goes from GONE to shown, so rebinding a row that
        // already shows it does not replay the animation.
        if (UserManager.getChannelStore(context).isFavorite(channel, keyword)) {
            if (holder.indicator.getVisibility() == View.GONE) {
                animateScale(holder.indicator);
            }
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }

        // The stored value is matched against channel numbers, not indexes.
        int currentChannelID = helperSharedPreferences.getIntegerSP("channelID", context);

        // A number of Integer.MAX_VALUE gets a blank number and no logo. Setting currentChannelID
        // to 0 stops the highlight check below from matching it.
        if (channel.getChannelNumber() == Integer.MAX_VALUE) {
            holder.number.setText("");
            currentChannelID = 0;
            holder.logo.setVisibility(View.GONE);
            holder.logo.setImageDrawable(null);
        } else {

            // Pads to three digits: 5 gives "005", 64 gives "064", 250 stays "250".
            StringBuffer sb = new StringBuffer();
            int number = channel.getChannelNumber();
            if (number < 10) {
                sb.append("00" + channel.getChannelNumber());
            } else if (number >= 10 && number < 100) {
                sb.append("0" + channel.getChannelNumber());
            } else {
                sb.append(channel.getChannelNumber());
            }
            holder.number.setText(sb.toString());

            if (UserManager.isLogoHidden()) {
                holder.logo.setVisibility(View.GONE);
            } else {
                holder.logo.setVisibility(View.VISIBLE);
                // The logo URL joins the server's icon base URL and the channel's icon path.
                Glide.with(TVApplication.getAppContext()).load(ServerConfig.getInstance().getIconBaseUrl() + channel.getChannelIcon()).diskCacheStrategy(CacheStrategy.DEFAULT).into(holder.logo);
            }
        }

        // 高亮当前播放的频道
        if (channel.getChannelNumber() == currentChannelID) {
            // Both branches set the number, highlight and text color, so a recycled row never
            // keeps the state of the row it last showed.
            holder.number.setVisibility(View.INVISIBLE);
            holder.highlight.setVisibility(View.VISIBLE);
            holder.name.setTextColor(Color.parseColor("#02b1ff"));
        } else {
            holder.number.setVisibility(View.VISIBLE);
            holder.highlight.setVisibility(View.GONE);
            holder.name.setTextColor(Color.parseColor("#dddddd"));
        }

        return view;
    }

    /**
     * Scales the view from zero to full size on both axes over 500 ms, with both animators started
     * together.
     */
    public final void animateScale(View view) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
        oa.setDuration(500);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f);
        oa2.setDuration(500);
        oa.start();
        oa2.start();
    }

    /**
     * Holds one row's cached child views; it is stored as the row's tag.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView number;
        public ImageView indicator;
        public ImageView highlight;
        public ImageView logo;
    }
}
