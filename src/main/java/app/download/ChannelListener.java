package app.download;

import com.pelsatro.goddess.live.bean.Channel;

/**
 * Callbacks that deliver channel EPG and RPG data. Both receive the same Channel type.
 */
public interface ChannelListener {
    /**
     * 返回epg信息数据
     *
     * @param tbChannel 频道信息数据
     */
    void onChannelEpg(Channel tbChannel);

    /**
     * 返回RPG信息数据
     *
     * @param tbChannel 频道数据
     */
    void onChannelRPG(Channel tbChannel);
}
