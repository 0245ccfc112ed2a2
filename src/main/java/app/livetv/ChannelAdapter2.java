/*
 * Feeds a TV channel list into a ListViewTV, building one row per channel with its localized name,
 * zero-padded number, optional logo, favourite marker and current programme title. Lists longer
 * than ten channels are repeated ten times over so the list can scroll as a loop, and every
 * position is mapped back to a real channel with a modulo. Programme titles come from a map shared
 * through TVApplication. When a row finds no entry, or the cached programme does not cover
 * dateString, getView asks CurrentEPGIntentService to fetch the current programme for that channel
 * id.
 */
package app.livetv;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.EpgExListBean;
import com.pelsatro.goddess.live.servers.IntentService.CurrentEPGIntentService;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.view.ListViewTV;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import config.ServerConfig;
import user.UserManager;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import log.Logger;
import util.TimeUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelAdapter2 extends BaseAdapter {
    /**
     * Raw list whose elements are cast to Channel; getItem, getItemId and getView index it with a
     * modulo, so it must hold at least one channel when they run.
     */
    public List channels;
    public String dateString; // 到当前天数的日期
    /**
     * The HashMap set here is replaced in the constructor by TVApplication.epgMap, so rows read
     * entries, keyed by the channel id as a decimal string, from that shared map.
     */
    public Map<String, EpgExListBean> epgCache = new HashMap<>(); // 节目列表缓存
    /**
     * Rows are inflated and services started from this application context.
     */
    public Context context = TVApplication.getAppContext();
    public String token;
    public String category;

    /**
     * Removes by equality and refreshes the list; because getCount depends on the size, dropping
     * from 11 to 10 channels shrinks the count from 110 rows to 10.
     */
    public void removeChannel(Channel channel) {
        channels.remove(channel);
        notifyDataSetChanged();
    }

    public ChannelAdapter2(List channels, String dateString, Context context, String category) {
        this.channels = channels;
        // The saved comm_token is read once at construction, so later changes to the stored value
        // are not seen by this adapter.
        token = helperSharedPreferences.getStringSP("comm_token", TVApplication.getAppContext());
        this.dateString = dateString;
        epgCache = TVApplication.epgMap;
        this.category = category;
    }

    @Override
    public int getCount() {
        if (channels == null) {
            return 0;
        }
        if (channels.size() <= 10) {
            return channels.size();
        } else {
            return channels.size() * 10;
        }
    }

    @Override
    public Object getItem(int position) {
        // Position 37 with 25 channels maps to index 12.
        return channels.get(position % channels.size());
    }

    @Override
    public long getItemId(int position) {
        // The id repeats across copies, so rows showing the same channel share an id.
        return position % channels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View v = convertView;

        if (v == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(LayoutIds2.item_channel, null);
            viewHolder.nameText = v.findViewById(ResourceIds.channel_name);
            viewHolder.numberText = v.findViewById(ResourceIds.channel_number);
            viewHolder.selectedIcon = v.findViewById(ResourceIds.channel_selected);
            viewHolder.playingIcon = v.findViewById(ResourceIds.channel_playing);
            viewHolder.epgText = v.findViewById(ResourceIds.channel_epg);
            viewHolder.logoIcon = v.findViewById(ResourceIds.channel_logo);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)v.getTag();
        }
        // While the list is measuring itself, only the recycled view is returned
        if (((ListViewTV)parent).isOnMeasure) {
            return v;
        }
        // Uses the same modulo mapping as getItem so each repeated copy renders the right channel.
        Channel channel = (Channel)channels.get(position % channels.size());
        String id = channel.getCId() + "";
        EpgExListBean epgDataBean = epgCache.get(id);
        // The language string resource picks the name field: chinese prefers nameAS and falls back
        // to name, Fanti uses nameTW, and any other value uses nameEN.
        String lan = TVApplication.getAppResources().getString(StringRes.language);
        if (lan.equals("chinese")) {
            viewHolder.nameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());

        } else if (lan.equals("Fanti")) {

            viewHolder.nameText.setText(channel.getNameTW());

        }else
        {

            viewHolder.nameText.setText(channel.getNameEN());

        }
        // A missing entry clears the text so a recycled row does not keep another channel's
        // programme title.
        if (epgDataBean != null) {
                    viewHolder.epgText.setText(epgDataBean.getEpg().getName());

        } else {
            viewHolder.epgText.setText("");
        }
        if (UserManager.getChannelStore(context).isFavorite(channel, category)) {
            // The zoom-in runs only when the icon was hidden, so a row that already shows the
            // marker is not animated again on every rebind.
            if (viewHolder.selectedIcon.getVisibility() == View.GONE) {
                animateZoomIn(viewHolder.selectedIcon);
            }
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        int id1 = helperSharedPreferences.getIntegerSP("channelID", context);
        // Integer.MAX_VALUE means there is no number to show: the number is blanked and the logo
        // is hidden.
        if (channel.getChannelNumber() == Integer.MAX_VALUE) {
            viewHolder.numberText.setText("");
            viewHolder.logoIcon.setVisibility(View.GONE);
            id1 = 0;
        } else {
            int number = channel.getChannelNumber();
            String temp = number + "";
            // Pads to at least three digits: 7 becomes 007, 42 becomes 042, and 123 or more is
            // shown as is.
            if (number < 10) {
                temp = "00" + number;
            } else if (number >= 10 && number < 100) {
                temp = "0" + number;
            }
            viewHolder.numberText.setText(temp + "");
            if (UserManager.isLogoHidden()) {
                viewHolder.logoIcon.setVisibility(View.GONE);
            } else {
                viewHolder.logoIcon.setVisibility(View.VISIBLE);
                // The icon URL is the configured base URL joined with the channel's icon path;
                // Glide caches the decoded resource on disk.
                Glide.with(TVApplication.getAppContext())
                        .load(ServerConfig.getInstance().getIconBaseUrl()
                                + channel.getChannelIcon())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(viewHolder.logoIcon);
            }

        }
        if (channel.getChannelNumber() == id1) {
            viewHolder.numberText.setVisibility(View.VISIBLE);
            viewHolder.playingIcon.setVisibility(View.GONE);
        } else {
            viewHolder.numberText.setVisibility(View.VISIBLE);
            viewHolder.playingIcon.setVisibility(View.GONE);
        }
        Logger.debug("=--===--===--==size:"+epgCache.size());
        Logger.debug("=--===--===--==epgDataBean:"+epgDataBean);
        Logger.debug("===================================");
        try {
            Logger.debug("=--===--===--==getId:"+id+" isKey:"+ !epgCache.containsKey(id));
            if (epgDataBean!=null) {
                Logger.debug("=--===--===--==getName:" + epgDataBean.getEpg().getName());
                Logger.debug("=--===--===--==:" + !TimeUtil.isTimeInRange(epgDataBean.getEpg().getStartTime(), epgDataBean.getEpg().getEndTime(),dateString));
            }
            // The || short-circuits, so the time-range check runs only when the cache has this id;
            // a missing entry, or a programme whose start and end do not contain dateString,
            // starts the service with the channel id.
            if (!epgCache.containsKey(id) || !TimeUtil.isTimeInRange(epgDataBean.getEpg().getStartTime(), epgDataBean.getEpg().getEndTime(),dateString)) {
                Intent intent = new Intent(context, CurrentEPGIntentService.class);
                intent.putExtra("id", channel.getCId());
                context.startService(intent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Holds a row's views so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView nameText;
        public TextView epgText;
        public TextView numberText;
        public ImageView selectedIcon;
        public ImageView playingIcon;
        public ImageView logoIcon;
    }

    /**
     * Scales X and Y from 0 to 1 over 500 ms with two animators started back to back, so the view
     * grows into full size.
     */
    public final void animateZoomIn(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "scaleX", 0.0f, 1.0f);
        int duration = 500;
        animator.setDuration(duration);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", 0.0f, 1.0f);
        animatorY.setDuration(duration);
        animator.start();
        animatorY.start();
    }
}
