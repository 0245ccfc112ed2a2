package cache;

import android.content.Context;

import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;

import java.util.ArrayList;
import java.util.List;

/** The channel groups of the user's package last fetched (GetPackage), kept for the running app. */
public class ChannelCache {
    private static ChannelCache instance;

    private final List<ChannelGroup> groups = new ArrayList<>();

    private ChannelCache() {
    }

    public static synchronized ChannelCache get(Context context) {
        if (instance == null) {
            instance = new ChannelCache();
        }
        return instance;
    }

    public synchronized void save(ConchGroup conchGroup) {
        groups.clear();
        if (conchGroup != null && conchGroup.getChannelGroupList() != null) {
            groups.addAll(conchGroup.getChannelGroupList());
        }
    }

    public synchronized List<ChannelGroup> getAll() {
        return new ArrayList<>(groups);
    }

    public synchronized void deleteAll() {
        groups.clear();
    }

    /** The groups without null entries; locked groups stay, the channel panels ask for their password. */
    public List<ChannelGroup> filter(List<ChannelGroup> list) {
        List<ChannelGroup> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (ChannelGroup group : list) {
            if (group != null) {
                result.add(group);
            }
        }
        return result;
    }
}
