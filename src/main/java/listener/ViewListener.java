package listener;

import com.pelsatro.goddess.live.bean.Channel;

/**
 * What the channel panels (FullSlideView, AgFullSlideView, FasSlideView) report to the player:
 * the panel closed, MENU on the group list, a channel chosen (findEPG), a channel focused
 * (showChannelEPG), and the favourite / group-password state of the choice.
 */
public interface ViewListener {
    void onClose();

    void openMenu();

    void findEPG(Channel channel);

    void showChannelEPG(Channel channel);

    void onBooleanChanged(boolean isCollect, boolean isOpenGroupPassword);
}
