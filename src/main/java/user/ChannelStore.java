package user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsatro.goddess.live.bean.Channel;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's live channels on this device (UserManager.getChannelStore): the last channel watched
 * under a key (the user key; it carries its Page so the panels reopen at it) and the favourite
 * channels under the user key. Kept as JSON in private preferences.
 */
public class ChannelStore {
    private static final String PREFS = "live_channels";
    private static ChannelStore instance;
    private final Context context;
    private final Gson gson = new Gson();

    private ChannelStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ChannelStore get(Context context) {
        if (instance == null) {
            instance = new ChannelStore(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The last channel saved under key, or null. */
    public Channel getChannel(String key) {
        String json = prefs().getString("last_" + key, null);
        return json == null ? null : gson.fromJson(json, Channel.class);
    }

    public void saveChannel(String key, Channel channel) {
        prefs().edit().putString("last_" + key, gson.toJson(channel)).apply();
    }

    public void removeChannel(String key) {
        prefs().edit().remove("last_" + key).apply();
    }

    /** The number of the channel playing now, read by the channel lists (pref "channelID"). */
    public void setLastChannelNumber(String number) {
        try {
            helperSharedPreferences.setIntegerSP("channelID", Integer.parseInt(number), context);
        } catch (NumberFormatException e) {
            helperSharedPreferences.setIntegerSP("channelID", 0, context);
        }
    }

    /** The favourite channels under key, in the order they were added. */
    public List<Channel> getChannelList(String key) {
        String json = prefs().getString("fav_" + key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<Channel> list = gson.fromJson(json, new TypeToken<List<Channel>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public boolean isFavorite(Channel channel, String key) {
        for (Channel c : getChannelList(key)) {
            if (c.getChannelNumber() == channel.getChannelNumber()) {
                return true;
            }
        }
        return false;
    }

    public void addFavorite(Channel channel, String key) {
        if (isFavorite(channel, key)) {
            return;
        }
        List<Channel> list = getChannelList(key);
        list.add(channel);
        prefs().edit().putString("fav_" + key, gson.toJson(list)).apply();
    }

    public void removeFavorite(Channel channel, String key) {
        List<Channel> list = getChannelList(key);
        List<Channel> kept = new ArrayList<>();
        for (Channel c : list) {
            if (c.getChannelNumber() != channel.getChannelNumber()) {
                kept.add(c);
            }
        }
        prefs().edit().putString("fav_" + key, gson.toJson(kept)).apply();
    }

    /** Adds the channel to the favourites under key, or removes it when it is one; true when added. */
    public boolean toggleFavorite(Channel channel, String key) {
        if (isFavorite(channel, key)) {
            removeFavorite(channel, key);
            return false;
        }
        addFavorite(channel, key);
        return true;
    }
}
