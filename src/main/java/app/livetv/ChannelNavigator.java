/*
 * Tracks channel focus as three values: a page number counted from 1, a position within that page,
 * and a group index. Group 0 is the favorites list held in the per-key channel store, and groups 1
 * and up come from the caller's group list. restoreLastChannel, nextChannel and previousChannel
 * first reload page, position and group from the stored channel for the current key. They then
 * move the focus and push the result through the setters, and each setter calls the
 * ChannelChangeListener. The page size is static, so every instance and both static helpers share
 * it.
 */
package app.livetv;

import user.UserManager;
import log.Logger;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.List;

/** 节目单分页辅助类 */
public class ChannelNavigator {

    // 当前显示的页码 从1开始
    public int page = 1;
    /**
     * Shared by all instances and by getPageCount and getPageOf. The no-argument constructor
     * resets it to 8 or 10 depending on mode, while the key constructor keeps whatever value was
     * set last.
     */
    public static int pageSize = 10; // 每页显示的频道数

    // 当前焦点位置
    public int channelPosition = 0; // 频道焦点位置
    public int groupPosition =0; // 组焦点位置 0是收藏 1-N 是正常的排序

    public ChannelChangeListener listener = null;
    public LastPageSizeListener lastPageListener = null;
    /**
     * A channel number held as text. Only the key constructor sets it, and handleNumberKey
     * compares against it.
     */
    public String keyNumber;

    public ChannelNavigator() {
        int mode = UserManager.getMode();
        Logger.d("模式：" + mode);
        // Mode 2 shows 8 channels per page; every other mode shows 10.
        if (mode == 2) {
            pageSize = 8;
        } else {
            pageSize = 10;
        }
    }

    public ChannelNavigator(String key) {
        keyNumber = key;
    }

    /**
     * Rounds up. With 10 per page, 23 channels give two full pages plus one partial page, so 3. 20
     * channels give 2, and an empty list gives 0.
     */
    public static int getPageCount(List data) {
        int total = data.size();
        if (pageSize != 0) {
            return total % pageSize > 0 ? total / pageSize + 1 : total / pageSize;
        }
        return 0;
    }

    /** 恢复上次选中的频道 */
    public void restoreLastChannel(List groupList) {
        // An empty group list leaves every field as it is.
        if (groupList.isEmpty()) {
            return;
        }
        String mac = UserManager.getCurrentKey();

        // 当前频道
        int currentChannelNumber = 1;

        // Fields restored from the stored Page are assigned directly, so the listener hears
        // nothing until a setter runs further down. With no stored channel, the current fields
        // stay and channel number 1 is searched for.
        Channel channel = UserManager.getChannelStore(TVApplication.getAppContext()).getChannel(mac);
        if (channel != null) {
            if (channel.getPage() != null) {
                page = channel.getPage().getPage();
                channelPosition = channel.getPage().getPosition();
                groupPosition = channel.getPage().getGroupPosition();
            }
            currentChannelNumber = channel.getChannelNumber();
        }

        List items;
        if (groupPosition == 0) {
            // 收藏组
            items = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(mac);
        } else {
            // 分页组
            if (groupPosition >= groupList.size() || groupPosition <= 0) {
                // Any out-of-range index falls back to group 1, so the group list needs at least
                // two entries here.
                groupPosition = 1; // 非收藏组
            }

            items = ((ChannelGroup) groupList.get(groupPosition)).getList();
        }

        if (items.isEmpty()) {
            // 前一次选中的组是收藏组，但是收藏组里面没有频道时，需要默认跳到第一个组
            setPage(1);
            // The reset to page 1, group 1, position 0 is stored together with the first channel
            // of group 1. If group 1 has no list or an empty one, the stored entry is removed instead.
            setGroupPosition(1);
            setChannelPosition(0);
            // 保存现在的频道
            List<Channel> channels = ((ChannelGroup) groupList.get(1)).getList();
            if (channels == null || channels.isEmpty()) {
                UserManager.getChannelStore(TVApplication.getAppContext()).removeChannel(mac);
                return;
            }
            Channel lastChannel = channels.get(0);
            Page p = new Page();
            p.setPage(1);
            p.setGroupPosition(1);
            p.setPosition(0);
            lastChannel.setPage(p);
            UserManager.getChannelStore(TVApplication.getAppContext()).saveChannel(mac, lastChannel);
            return;
        }

        // Finds the remembered channel number in the chosen list by index. If numbers repeat, the
        // first match wins.
        int index = 0;
        for (Object o : items) {
            Channel c = (Channel) o;
            if (currentChannelNumber == c.getChannelNumber()) {
                // 找到保存的频道
                saveChannelSelection(items, index, groupPosition);
                return;
            }
            index++;
        }

        // 默认选中第一个
        setChannelPosition(0);
    }

    /**
     * Turns a list index into a page and an in-page position, pushes both through the setters, and
     * stores the channel with that Page for the current key. The loop acts only on the page equal
     * to getPageOf(pos), so an index past the last page stores nothing. Example with 10 per page:
     * index 23 gives page 3, position 3.
     */
    public final void saveChannelSelection(List items, int pos, int groupPosition) {
        int pageCount = getPageCount(items);
        Logger.d("-------------" + pageCount);
        int wantPage = getPageOf(pos);
        Logger.d("page=" + wantPage + ",pos=" + pos);
        for (int curPage = 1; curPage <= pageCount; ++curPage) {
            // 区间取值
            if (curPage == wantPage) {
                Logger.d("pos / " + pageSize + "=" + (pos % pageSize));
                int curChannelPosition = pos % pageSize;

                setPage(wantPage);
                setGroupPosition(groupPosition);
                setChannelPosition(curChannelPosition);

                // 保存选中的频道
                String mac = UserManager.getCurrentKey();
                Object channelObj = items.get(pos);
                Channel toSave = (Channel) channelObj;

                Page p = new Page();
                p.setPage(wantPage);
                p.setGroupPosition(groupPosition);
                p.setPosition(curChannelPosition);

                ((Channel) channelObj).setPage(p);
                // The Page is set on the same object that is saved, because toSave and channelObj
                // refer to one channel.
                UserManager.getChannelStore(TVApplication.getAppContext()).saveChannel(mac, toSave);
            } else {
                continue;
            }
        }
    }

    /** 计算位置所在的页码 */
    public static int getPageOf(int pos) {
        // With pageSize 0, every index is on page 1. With 10 per page, index 9 is on page 1 and
        // index 10 on page 2.
        int wantPage = 1;
        if (pageSize != 0) {
            wantPage = pos / pageSize + 1;
        }
        return wantPage;
    }

    /**
     * Works like saveChannelSelection, except that it always reports group 1 and stores nothing;
     * instead it announces the channel to the listener. items.get(pos) runs before the page check,
     * so an index outside the list throws at that call.
     */
    public final void selectChannelAt(List items, int pos) {
        int pageCount = getPageCount(items);
        Logger.d("-------------" + pageCount);

        Channel o = (Channel) items.get(pos);
        int wantPage = getPageOf(pos);
        Logger.d("page=" + wantPage + ",pos=" + pos);
        for (int curPage = 1; curPage <= pageCount; ++curPage) {

            // 区间取值
            if (curPage == wantPage) {
                Logger.d("pos / 10=" + (pos % pageSize));
                int curChannelPosition = pos % pageSize;

                setPage(wantPage);

                setGroupPosition(1);
                setChannelPosition(curChannelPosition);
                notifyChannelSelected(o);
                break;
            } else {
                continue;
            }
        }
    }

    /**
     * 获取第几页的数据
     *
     * @param data
     * @param nowPage 页码，从1开始，0按1处理
     * @return 该页的数据
     */
    public List getChannelsOfPage(List data, int nowPage) {
        // Returns null for an empty list or for a page past the last, and treats page 0 as page 1.
        // Example with 23 channels at 10 per page: page 3 covers indices 20 to 22 and reports 3 to
        // the last-page listener, while pages 1 and 2 report 0. The result is a subList view
        // backed by data.
        List list = null;
        if (data.size() == 0) {
            return null;
        }
        int total = data.size();
        int pageCount = getPageCount(data);
        Logger.d("pageCount:" + pageCount);

        if (nowPage > pageCount) {
            return null;
        }

        if (nowPage == 0) {
            nowPage = 1;
        }

        if (nowPage == pageCount) {
            list = data.subList(pageSize * (nowPage - 1), total);
            int last = total - pageSize * (nowPage - 1);
            notifyLastPageSize(last);
            return list;
        }
        list = data.subList(pageSize * (nowPage - 1), pageSize * (nowPage));
        notifyLastPageSize(0);
        return list;
    }

    /**
     * Forwards the count to the last-page listener, if one is set.
     */
    public void notifyLastPageSize(int i) {
        if (lastPageListener != null) {
            lastPageListener.onLastPageSize(i);
        }
    }

    /** 最后一页需要显示的数量 */
    public void setLastPageListener(LastPageSizeListener lastPageSizeListener) {
        this.lastPageListener = lastPageSizeListener;
    }

    public interface LastPageSizeListener {
        void onLastPageSize(int size);
    }

    /* 频道选择器 */
    public void nextChannel(List groupList) {
        // Reloads focus from the stored channel the same way restoreLastChannel does. When a
        // stored Page exists, the move starts from it rather than from the fields' current values.
        String mac = UserManager.getCurrentKey();

        Logger.d("-----------key---" + mac);

        Channel channel = UserManager.getChannelStore(TVApplication.getAppContext()).getChannel(mac);
        Logger.d("-----------channel---");

        // 当前频道号
        int currentChannelNumber = 1;

        if (channel != null) {
            if (channel.getPage() != null) {
                page = channel.getPage().getPage();
                channelPosition = channel.getPage().getPosition();
                groupPosition = channel.getPage().getGroupPosition();
            }
            currentChannelNumber = channel.getChannelNumber();
        }

        List items;

        if (groupPosition == 0) {
            items = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(mac);
        } else {
            if (groupPosition >= groupList.size() || groupPosition <= 0) {
                groupPosition = 1; // 非收藏组
            }
            items = ((ChannelGroup) groupList.get(groupPosition)).getList();
        }

        if (items.isEmpty()) {
            return;
        }

        int pageCount = getPageCount(items);
        // If the stored page is beyond this list's page count, the focus stays unchanged.
        if (page > pageCount) return;
        Logger.d("1nowPage:" + page + ",groupPosition:" + groupPosition + ",channelPosition:" + channelPosition);

        int nowPage = page;
        // On any page before the last, step forward one slot. After slot pageSize - 1, roll over
        // to slot 0 of the next page.
        if (pageCount > nowPage) {
            channelPosition = channelPosition + 1;
            if (channelPosition > pageSize - 1) {
                page = nowPage + 1;
                channelPosition = 0;
            }
        } else {

            // 最后一页，重置成第一页
            int pos = (items.size() - 1) % pageSize;
            Logger.d("Uposition:" + pos);

            // On the last page, pos is that page's final slot. With 23 channels at 10 per page the
            // last page has slots 0 to 2, so slot 2 wraps to page 1, slot 0. A position already
            // past pos is left unchanged.
            if (channelPosition == pos) {
                page = 1;
                channelPosition = 0;
            } else if (pos > channelPosition) {
                channelPosition = channelPosition + 1;
            }
        }

        // 按顺序获取后面一页的内容
        List channelList = getChannelsOfPage(items, page);

        // The setters fire the page, group and channel-position callbacks in that order, before
        // the channel itself is announced.
        setPage(page);
        setGroupPosition(groupPosition);
        setChannelPosition(channelPosition);

        Logger.d("nowPage:" + page + ",groupPosition:" + groupPosition + ",channelPosition:" + channelPosition);
        Logger.d("channelList size:" + channelList.size());

        // The channel is announced only when the page slice has an entry at the new position.
        if (channelList.size() > 0 && channelList.size() > channelPosition) {
            Channel mChannel = (Channel) channelList.get(channelPosition);
            notifyChannelSelected(mChannel);
        } else {
            Logger.d("没有频道");

        }
    }

    /* 频道选择器 */
    public void previousChannel(List groupList) {
        // Mirrors nextChannel and starts from the stored focus for the current key.
        String mac = UserManager.getCurrentKey();
        Channel channel = UserManager.getChannelStore(TVApplication.getAppContext()).getChannel(mac);

        // 当前频道号
        int currentPlayChannel = 1;
        if (channel != null) {
            if (channel.getPage() != null) {
                page = channel.getPage().getPage();
                channelPosition = channel.getPage().getPosition();
                groupPosition = channel.getPage().getGroupPosition();
            }
            currentPlayChannel = channel.getChannelNumber();
        }

        List items;

        if (groupPosition == 0) {
            items = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(mac);
        } else {
            if (groupPosition >= groupList.size() || groupPosition <= 0) {
                groupPosition = 1; // 非收藏组
            }

            items = ((ChannelGroup) groupList.get(groupPosition)).getList();
        }
        if (items.isEmpty()) {
            return;
        }

        int pageCount = getPageCount(items);
        if (page > pageCount) return;

        int nowPage = page;
        // On any page after the first, step back one slot. From slot 0, move to slot pageSize - 1
        // of the previous page.
        if (nowPage > 1) {
            channelPosition = channelPosition - 1;
            if (channelPosition == -1) {
                channelPosition = pageSize - 1;
                page = nowPage - 1;
            }
        } else if (nowPage == 1) {
            // 第一页，重置成最后一页
            if (channelPosition > 0) { // 中间，上一个
                channelPosition = channelPosition - 1;
            } else { // 第一个频道，切换到最后一个频道

                int pos = (items.size() - 1) % pageSize;
                // From the very first channel, jump to the final slot of the last page. With 23
                // channels at 10 per page, page 1 slot 0 goes to page 3 slot 2.
                channelPosition = pos;
                page = getPageCount(items);
            }
        }

        // 按顺序获取后面一页的内容
        List channelList = getChannelsOfPage(items, page);

        setPage(page);
        setGroupPosition(groupPosition);
        setChannelPosition(channelPosition);

        Logger.d("channelList size:" + channelList.size());
        if (channelList.size() > 0 && channelList.size() > channelPosition) {
            Channel mChannel = (Channel) channelList.get(channelPosition);
            notifyChannelSelected(mChannel);
        } else {
            Logger.d("没有频道");
        }
    }

    /** 选中数字情况 */
    public void handleNumberKey(List groupList) {
        // Searches only group 1 for a channel whose number, as text, equals keyNumber. "7" matches
        // channel 7, but "07" matches nothing. A match is focused through selectChannelAt; if
        // there is no match, position -1 is reported to the listener.
        List<Channel> items = ((ChannelGroup) groupList.get(1)).getList();
        int selectIndex = 0;
        boolean select = false;
        for (Channel channel : items) {
            if (keyNumber.equals(channel.getChannelNumber() + "")) {
                select = true;
                selectChannelAt(items, selectIndex);
                break;
            }
            selectIndex++;
        }
        Logger.d("keyNumber:" + keyNumber);

        if (!select) {
            setChannelPosition(-1);
        }

    }

    /**
     * Each setter stores its value first and then calls the listener, if one is set.
     */
    public void setChannelPosition(int channelPosition) {
        this.channelPosition = channelPosition;
        if (listener != null) {
            listener.onChannelPositionChanged(channelPosition);
        }
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
        if (listener != null) {
            listener.onGroupPositionChanged(groupPosition);
        }
    }

    public void setPage(int page) {
        this.page = page;
        if (listener != null) {
            listener.onPageChanged(page);
        }
    }

    public interface ChannelChangeListener {
        void onPageChanged(int page);

        void onChannelPositionChanged(int position);

        void onGroupPositionChanged(int position);

        void onChannelChanged(Channel channel);
    }

    public void setListener(ChannelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The Page is built from the current fields and attached to the channel only when a listener
     * is set. Without a listener, the channel is left untouched.
     */
    public void notifyChannelSelected(Channel channel) {
        if (listener != null) {
            Page p = new Page();
            p.setPosition(channelPosition);
            p.setPage(page);
            p.setGroupPosition(groupPosition);
            channel.setPage(p);
            listener.onChannelChanged(channel);
        }
    }
}
