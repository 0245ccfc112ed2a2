package listener;

import com.pelsatro.goddess.live.bean.Channel;

/**
 * Answers of LiveBillsViewModel.playChannel: the page, the group and the position of the chosen
 * channel, then the channel itself (the callbacks of ChannelNavigator.ChannelChangeListener).
 */
public interface ChannelSelectListener {
    void onPage(int page);

    void onChannel(Channel channel);

    void onChannelPosition(int position);

    void onGroupPosition(int position);
}
