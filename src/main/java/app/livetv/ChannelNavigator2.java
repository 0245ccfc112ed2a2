/*
 * Tracks a selection in channel groups split into pages of eight. columnArraryId picks the group,
 * page counts from 1 and position runs 0 to 7 within a page. selectByKeyNumber finds a typed
 * channel number in groups without a password and reports its column, then locateInPages reports
 * its page, position and channel. moveToNext and moveToPrevious reload page, position and column
 * from the stored channel's page info, step one slot with wrap-around, and notify page, column,
 * position and the neighbouring channel. getPageChannels cuts out one page and reports the last
 * page's size to a second listener.
 */
package app.livetv;

import log.Logger;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import user.UserManager;

import java.util.List;

/**
 * 用于频道结点切换.
 */
public class ChannelNavigator2 {
    /**
     * Optional; each notify method checks for null, so without a listener a move only updates the
     * fields.
     */
    public Listener listener = null;
    public int page = 1;                                  //当前页码，从1开始
    public int position = 0;                              //当前页内的位置
    /**
     * Index into the group list; getCurrentGroupList wraps it into range, and in the move methods
     * a value equal to the group count selects the channel store's own list.
     */
    public int columnArraryId = 0;

    /**
     * Ceiling of size over 8: 17 channels give 3 pages, 16 give 2, and an empty list gives 0.
     */
    public static int countPages(List channelList) {    //总的页数
        if ((channelList.size() % 8) > 0) {
            return channelList.size() / 8 + 1;
        } else {
            return channelList.size() / 8;
        }
    }

    public void notifyChannelChanged(Channel channel) {
        if (listener != null) {
            listener.onChannelChange(channel);
        }
    }

    public void notifyColumnChanged(int columnIndex) {
        if (listener != null) {
            listener.onColumnChange(columnIndex);
        }
    }

    public void notifyPageChanged(int page) {
        if (listener != null) {
            listener.onPageChange(page);
        }
    }

    public interface Listener {
        void onChannelChange(Channel channel);

        void onColumnChange(int columnIndex);

        void onPageChange(int page);

        void onPositionChange(int position);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Compared as text with getChannelNumber() + "", so "007" does not match channel 7. It must be
     * set through the one-argument constructor before selectByKeyNumber or locateInPages is
     * called.
     */
    public String key_number;

    public ChannelNavigator2(String key_number) {
        this.key_number = key_number;
    }

    public ChannelNavigator2() {

    }

    //获取当前频道group的list
    public final List getCurrentGroupList(List<ChannelGroup> channelGroudList) {
        // An empty group list yields null, which the move methods treat as nothing to do.
        if (channelGroudList.size() == 0) {
            return null;
        }
        // Out-of-range indexes wrap and are written back to the field: -1 becomes the last group
        // and the group count becomes 0.
        if (columnArraryId < 0) columnArraryId = channelGroudList.size() - 1;
        if (columnArraryId >= channelGroudList.size()) columnArraryId = 0;
        ChannelGroup channelGroup = channelGroudList.get(columnArraryId);
        if (channelGroup.getList() == null) {
            return null;
        }
        return channelGroup.getList();
    }

    public void selectByKeyNumber(List<ChannelGroup> channelGroudList) {

        Logger.e("channelGroudList.size()=" + channelGroudList.size());
        // Groups are scanned in order and the first match wins; groups with a non-null password
        // are skipped, so their channels are never found here.
        for (int i = 0; channelGroudList.size() > i; i++) {
            ChannelGroup channelGroup = channelGroudList.get(i);
            if (channelGroup.getGroupPassword() != null) {
                continue;
            }
            Logger.e(i);
            if (channelGroup.getList() == null) continue;
            List<Channel> channels = channelGroup.getList();
            for (int j = 0; j < channels.size(); j++) {
                if (key_number.equals(channels.get(j).getChannelNumber() + "")) {
                    Logger.e("columnId=" + i);
                    notifyColumnChanged(i);
                    locateInPages(channelGroup.getList());
                    return;
                }
            }

        }
        Logger.e("keyNumber:" + key_number);
        // When no channel matches, only position -1 is reported; page, column and channel are left
        // unchanged.
        notifyPositionChanged(-1);
    }


    /**
     * Walks the pages in order: with 17 channels they cover [0,8), [8,16) and [16,17). At the
     * first match it reports the page, the index inside that page and the channel; if nothing
     * matches, nothing is reported.
     */
    public final void locateInPages(List<Channel> channelList) {
        int pageCount = countPages(channelList);
        Logger.e("-------------" + pageCount);
        for (int i = 1; i <= pageCount; i++) {
            int start = (i - 1) * 8;
            int end = 0;
            if (i == pageCount) {
                end = channelList.size();
            } else {
                end = i * 8;
            }
            Logger.e("start=" + start + "," + "end=" + end);
            List<Channel> sub = channelList.subList(start, end);

            for (int j = 0; j < sub.size(); j++) {
                Channel channel = sub.get(j);
                if (key_number.equals(channel.getChannelNumber() + "")) {
                    Logger.e("__________page________:" + i);
                    Logger.e("__________ge________:" + j);
                    notifyPageChanged(i);
                    notifyPositionChanged(j);
                    notifyChannelChanged(channel);
                    return;
                }
            }
        }
    }

    public void notifyPositionChanged(int position) {
        if (null != listener) {
            listener.onPositionChange(position);
        }
    }

    /**
     * Returns a subList view backed by channelList. The last page reports its size (17 channels,
     * page 3 gives 1), an earlier page reports 0, and a page past the end returns null without a
     * report.
     */
    public List getPageChannels(List channelList, int page) {
        if (channelList.size() == 0) {
            return null;
        }
        int size = channelList.size();
        int pageCount = countPages(channelList);
        Logger.e("pageCount:" + pageCount);
        if (page > pageCount) {
            return null;
        } else if (page == pageCount) {
            int start = (page - 1) * 8;
            List pageChannels = channelList.subList(start, size);
            notifyLastPageSize(size - start);
            return pageChannels;
        } else {
            List pageChannels = channelList.subList((page - 1) * 8, page * 8);
            notifyLastPageSize(0);
            return pageChannels;
        }
    }

    public void moveToNext(List<ChannelGroup> channelGroudList, String currentChannelIds) {
        List channels = null;
        int number = 1;
        // The stored channel's page info replaces the current page, position and column; without
        // it the fields keep their values, and number stays 1 when no channel is found.
        Channel selectedChannel = UserManager.getChannelStore(TVApplication.getAppContext()).getChannel(currentChannelIds);
        if (selectedChannel != null) {
            if (selectedChannel.getPage() != null) {
                page = selectedChannel.getPage().getPage();
                position = selectedChannel.getPage().getPosition();
                columnArraryId = selectedChannel.getPage().getColumnArraryId();
            }
            number = selectedChannel.getChannelNumber();
        }
        Logger.e("columnArraryId=" + columnArraryId);
        channels = columnArraryId == channelGroudList.size() ? UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(currentChannelIds) : getCurrentGroupList(channelGroudList);
        if (channels == null || channels.isEmpty()) {
            return;
        }
        int pageCount = countPages(channels);
        // A stale page past the end of the list returns without any notification.
        if (page > pageCount) {
            return;
        }
        // Before the last page, position steps forward and 8 rolls over to position 0 on the next
        // page. On the last page, lastPage is its final index ((size - 1) % 8, so 17 channels give
        // 0); reaching it wraps to page 1, position 0.
        if (pageCount > page) {
            position = position + 1;
            if (position > 7) {
                page = page + 1;
                position = 0;
            }
        } else if (pageCount == page) {
            int lastPage = (channels.size() - 1) % 8;
            if (position == lastPage) {
                page = 1;
                position = 0;
            } else if (lastPage > position) {
                position = position + 1;
            }
        }

        Logger.e("columnArraryId:" + columnArraryId);
        Logger.e("page:" + page);
        Logger.e("position:" + position);
        notifyPageChanged(page);
        notifyColumnChanged(columnArraryId);
        notifyPositionChanged(position);

        // The channel reported is the one after the entry whose number matches, or the first when
        // the match is last. The loop does not break, so each matching entry sends a notification.
        for (int i = 0; channels.size() > i; i++) {
            Channel channele = (Channel) channels.get(i);
            if (channele.getChannelNumber() == number) {
                if ((channels.size() - 1) != i) {
                    notifyChannelChanged((Channel) channels.get(i + 1));
                } else {
                    notifyChannelChanged((Channel) channels.get(0));
                }
            }
        }
    }

    public void moveToPrevious(List<ChannelGroup> channelGroudList, String currentChannelIds) {
        List channels = null;
        int number = 1;
        Channel selectedChannel = UserManager.getChannelStore(TVApplication.getAppContext()).getChannel(currentChannelIds);
        if (selectedChannel != null) {
            if (selectedChannel.getPage() != null) {
                page = selectedChannel.getPage().getPage();
                position = selectedChannel.getPage().getPosition();
                columnArraryId = selectedChannel.getPage().getColumnArraryId();
            }
            number = selectedChannel.getChannelNumber();
        }
        if (columnArraryId == channelGroudList.size()) {
            channels = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(currentChannelIds);
        } else {
            channels = getCurrentGroupList(channelGroudList);
        }
        if (channels == null || channels.isEmpty()) {
            return;
        }
        // After page 1, position steps back and -1 becomes 7 on the previous page. On page 1,
        // position 0 wraps to the last page's final slot: 17 channels give page 3, position 0.
        if (page > 1) {
            position = position - 1;
            if (position == -1) {
                position = 7;
                page = page - 1;
            }
        } else if (page == 1) {
            if (position > 0) {
                position = position - 1;
            } else {
                position = (channels.size() - 1) % 8;
                page = countPages(channels);
            }
        }

        Logger.e("columnArraryId:" + columnArraryId);
        Logger.e("page:" + page);
        Logger.e("position:" + position);
        notifyPageChanged(page);
        notifyColumnChanged(columnArraryId);
        notifyPositionChanged(position);


        // Reports the entry before the matching number, or the last entry when the match is first.
        for (int i = 0; channels.size() > i; i++) {
            Channel channele = (Channel) channels.get(i);
            if (channele.getChannelNumber() == number) {
                if (i == 0) {
                    Channel channel1 = (Channel) channels.get(channels.size() - 1);
                    Logger.e("channele=" + channel1.toString());
                    notifyChannelChanged(channel1);
                } else {
                    Channel channel2 = (Channel) channels.get(i - 1);
                    Logger.e("channele=" + channel2.toString());
                    notifyChannelChanged(channel2);
                }
            }
        }
    }

    /**
     * Separate from Listener; only getPageChannels reports to it.
     */
    public LastPageListener lastPageListener = null;

    public void setLastPageListener(LastPageListener lastPageListener) {
        this.lastPageListener = lastPageListener;
    }

    public void notifyLastPageSize(int count) {
        if (lastPageListener != null) {
            lastPageListener.onLastPageSize(count);
        }
    }

    public interface LastPageListener {
        void onLastPageSize(int count);
    }
}
