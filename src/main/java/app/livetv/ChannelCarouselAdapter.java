/*
 * Binds a channel list to carousel rows. Each row shows a localized name, a zero-padded number, a
 * favorite marker, an optional logo loaded with Glide, and a highlight when its channel number
 * equals the value stored under "channelID" in shared preferences. getItem, getItemId and getView
 * reduce the position modulo the list size, so a position past the end wraps back to the start.
 * The keyword given at construction is passed to each favorite check, and removeChannel edits the
 * caller's list and refreshes the rows.
 */
package app.livetv;

import android.animation.ObjectAnimator;
import android.content.Context;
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

public class ChannelCarouselAdapter extends BaseAdapter {

    public Context context;
    public List<Channel> channels;
    public String keyword;

    public ChannelCarouselAdapter(List<Channel> channels, String keyword) {
        super();
        // The application context serves for inflating rows and for the favorite-store and
        // preference lookups.
        this.context = TVApplication.getAppContext();
        this.channels = channels;
        this.keyword = keyword;
    }

    /**
     * List.remove drops the first element equal to the argument from the list passed to the
     * constructor, so the caller's list changes too. notifyDataSetChanged then makes the attached
     * view rebind its rows.
     */
    public void removeChannel(Channel channel) {
        channels.remove(channel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view asks for no items; otherwise the count is the
        // list size.
        if (channels == null) {
            return 0;
        } else {
            return channels.size() <= 10 ? channels.size() : channels.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Wraps the position into the list: with 12 channels, position 14 gives index 2. The list
        // must not be empty, since the modulo divides by its size.
        return channels.get(position % channels.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the wrapped index, so in a 12-item list positions 2 and 14 share id 2.
        return position % channels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated once and its child views are cached in a holder stored as the tag;
        // a recycled row reuses that holder instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(LayoutIds2.item_channel_carousel, null);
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

        Channel channel = channels.get(position % channels.size());

        // The language resource picks the name: "chinese" uses getNameAS and "Fanti" uses
        // getNameTW, each falling back to getName when null; any other value uses getNameEN with
        // no fallback.
        if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
            holder.name.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
        } else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
            holder.name.setText(channel.getNameTW() != null ? channel.getNameTW() : channel.getName());
        } else {
            holder.name.setText(channel.getNameEN());
        }

        // The pop-in animation runs only when the marker goes from GONE to shown, so a recycled
        // row that already shows it does not replay it on each bind.
        if (UserManager.getChannelStore(context).isFavorite(channel, keyword)) {
            if (holder.indicator.getVisibility() == View.GONE) {
                animateScale(holder.indicator);
            }
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }

        // The stored value is compared with the channel number below, not with any other channel
        // field.
        int currentChannelID = helperSharedPreferences.getIntegerSP("channelID", context);

        // A channel number of Integer.MAX_VALUE gets a blank number and no logo. Setting
        // currentChannelID to 0 keeps the highlight check below from matching it, and clearing the
        // drawable drops any logo left from a recycled row.
        if (channel.getChannelNumber() == Integer.MAX_VALUE) {
            holder.number.setText("");
            currentChannelID = 0;
            holder.logo.setVisibility(View.GONE);
            holder.logo.setImageDrawable(null);
        } else {

            // Pads to three digits: 7 gives "007", 42 gives "042", 123 stays "123".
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
                // The logo URL is the server's icon base URL plus the channel's icon path, loaded
                // into the row through Glide with the app's disk cache strategy.
                Glide.with(TVApplication.getAppContext()).load(ServerConfig.getInstance().getIconBaseUrl() + channel.getChannelIcon()).diskCacheStrategy(CacheStrategy.DEFAULT).into(holder.logo);
            }
        }

        // 高亮当前播放的频道
        if (channel.getChannelNumber() == currentChannelID) {
            // INVISIBLE keeps the number's layout space, so the highlight image shows in its place
            // without shifting the row.
            holder.number.setVisibility(View.INVISIBLE);
            holder.highlight.setVisibility(View.VISIBLE);
        } else {
            holder.number.setVisibility(View.VISIBLE);
            holder.highlight.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Grows the view from zero to full size on both axes over 500 ms; the two animators are
     * started back to back and run together.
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
     * Caches one row's child views; it is stored as the row's tag in getView.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView number;
        public ImageView indicator;
        public ImageView highlight;
        public ImageView logo;
    }
}
