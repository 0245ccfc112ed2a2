/*
 * Tracks a 1-based page, a 0-based position within that page and a column index over channel
 * groups, splitting each group's channel list into pages of pageSize entries. Moving up or down
 * restores that cursor from the stored page data of the current channel, steps it with
 * wrap-around, and reports the new page, column, position and neighbouring channel through
 * PagerListener. Number-key lookup searches the groups for a channel whose number matches
 * keyNumber and reports where it sits. getPageList slices one page out of a list and reports the
 * last page's length through LastPageListener.
 */
package app.livetv;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

import user.UserManager;
import log.Logger;

import java.util.List;

public class ChannelPager {
    public interface PagerListener {
        void onChannelChanged(Channel channel);
        void onPageChanged(int page);
        void onPositionChanged(int position);
        void onColumnChanged(int columnIndex);
    }

    public interface LastPageListener{
        void onLastPageSize(int lastPageSize);
    }

    /**
     * Static, so every pager and countPages share the same page length.
     */
    public static int pageSize = 7;
    /**
     * Cursor fields: page starts at 1, position is the index inside that page and columnIndex
     * selects the group; the move methods overwrite all three from the current channel's stored
     * page data when it has any.
     */
    public int page = 1;
    public int position = 0;
    public int columnIndex = 0;
    public PagerListener listener = null;
    public LastPageListener lastPageListener = null;
    /**
     * Digits typed by the user, compared with channel numbers as decimal strings; the key search
     * methods dereference it, so they need the String constructor.
     */
    public String keyNumber;


    public ChannelPager(){

    }

    public ChannelPager(String keyNumber){
        this.keyNumber = keyNumber;
    }


    public static int countPages(List channellist){
        int channelsize = channellist.size();
        // Rounds up: 15 channels give 2 full pages plus one page with 1 entry, so 3 pages, while
        // 14 give exactly 2.
        if( channelsize % pageSize>0){
            return channelsize/pageSize+1;
        }
        return channelsize/pageSize;
    }
    /**
     * 获取当前列表
     */
    public final List getCurrentColumnList(List channelGroupList){
        // Returns null for no groups; otherwise wraps columnIndex first, so -1 selects the last
        // group and an index past the end selects the first, and the field keeps the wrapped
        // value.
        if(channelGroupList.size()==0){
            return null;
        }
        if(columnIndex<0){
            columnIndex = channelGroupList.size()-1;
        }
        if(columnIndex>=channelGroupList.size()){
            columnIndex=0;
        }

        ChannelGroup columnArrary = (ChannelGroup) channelGroupList.get(columnIndex);
        if(columnArrary.getList() ==null){
            return null;
        }
        return columnArrary.getList();
    }

    /**
     * 数字键筛选
     */
    public void selectColumnByKey(List channelGroupList){
        Logger.e("channelGroudList.size()="+channelGroupList.size());
        for (int i =0;channelGroupList.size()>i;i++){
            ChannelGroup channelGroup = (ChannelGroup) channelGroupList.get(i);
            // Groups with a password are skipped, so channels inside them are never found by
            // number key.
            if (channelGroup.getGroupPassword() != null)
                continue;
            Logger.e(i);
            if(channelGroup.getList()!=null) {
                List channelList = channelGroup.getList();
                for (int j = 0 ;channelList.size()>j;j++){
                    Channel channel = (Channel)channelList.get(j);
                    // Matches the number as typed: key "7" finds channel 7 but "07" does not.
                    if(keyNumber.equals(""+channel.getChannelNumber())){
                        Logger.e("columnId="+i);
                        // The first matching group wins; the column is reported before
                        // seekKeyChannel reports page, position and channel.
                        notifyColumn(i);
                        seekKeyChannel(channelGroup.getList());
                        return;
                    }
                }
            }
        }
        Logger.e("keyNumber:"+keyNumber);
        // No match in any group without a password is signalled as position -1.
        notifyPosition(-1);
    }

    public void notifyLastPageSize(int lastPageSize){
        if(lastPageListener != null){
            lastPageListener.onLastPageSize(lastPageSize);
        }
    }

    /**
     * 上翻页
     */
    public void moveToPrevious(List channelGroupList,String channelId) {
        int channelNumber = 1;
        Channel nowChannel = UserManager.getChannelStore(TVApplication.getAppContext()).getChannel(channelId);
        if(nowChannel!=null){
            if(nowChannel.getPage()!=null) {
                page = nowChannel.getPage().getPage();
                position = nowChannel.getPage().getPosition();
                columnIndex = nowChannel.getPage().getColumnArraryId();
            }
            channelNumber  = nowChannel.getChannelNumber();
        }
        List columnArrary ;
        // The last column reads its list from the channel store by channelId instead of from the
        // group list.
        if (columnIndex == channelGroupList.size()-1){
            columnArrary = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(channelId);
        }else{
            columnArrary = getCurrentColumnList(channelGroupList);
        }


        if (columnArrary == null || columnArrary.isEmpty()){
            return;
        }
        // Stepping back: on a later page the position drops by one and wraps from 0 to 6 on the
        // page before; on page 1 at position 0 it jumps to the final entry of the last page.
        if (page > 1) {
            if (--position == -1) {
                position = pageSize-1;
                page--;
            }
        } else if (page == 1) {
            if (position > 0) {
                position--;
            }else{
                // With 15 channels this gives position 14 % 7 = 0 on page 3.
                position = (columnArrary.size() - 1) % pageSize;
                page = countPages(columnArrary);
            }
        }
        Logger.e("columnArraryId:"+columnIndex);
        Logger.e("page:"+page);
        Logger.e("position:"+position);
        Logger.e("ChannelNumber:"+channelNumber);
        // Page, column and position are announced before the channel, so listeners see the new
        // cursor before onChannelChanged.
        notifyPage(page);
        notifyColumn(columnIndex);
        notifyPosition(position);
        // Finds the current channel by number and selects the entry before it, wrapping from the
        // first entry to the last; the loop does not stop at a match, so every entry with that
        // number fires a notification.
        for (int i = 0 ;columnArrary.size()>i;i++){
            Channel channel = (Channel)columnArrary.get(i);
            if(channel.getChannelNumber()==channelNumber){
                if(i==0){
                    Channel channel1 = (Channel)columnArrary.get(columnArrary.size()-1);
                    Logger.e("channele="+channel1.toString());
                    notifyChannelSelected(channel1);
                }else{
                    Channel channel1 = (Channel)columnArrary.get(i-1);
                    Logger.e("channele="+channel1.toString());
                    notifyChannelSelected(channel1);
                }

            }
        }
    }

    /**
     * 搜索要播放的频道的页和page
     */
    public final void seekKeyChannel(List channelList){
        int channelPages = countPages(channelList);
        Logger.e("-------------"+channelPages);
        for (int i=1;i<=channelPages;i++){
            List pageList = null;
            // Walks page by page with subList slices; the last slice ends at the list size, e.g.
            // with 15 channels page 3 covers index 14 only.
            int start = (i-1)*pageSize;
            int end = 0;
            if(i==channelPages){
                end = channelList.size();

            }else{
                end = i*pageSize;
            }
            Logger.e("start="+start+",end="+end);
            pageList = channelList.subList(start,end);
            for (int j=0;j<pageList.size();j++){
                Channel channel = (Channel)pageList.get(j);
                if(keyNumber.equals(""+channel.getChannelNumber())){
                    Logger.e("__________page________:"+i);
                    Logger.e("__________ge________:"+j);
                    // Reports the 1-based page, the index within that page and the channel for the
                    // first match, then stops; if nothing matches, nothing is reported.
                    notifyPage(i);
                    notifyPosition(j);
                    notifyChannelSelected(channel);
                    return;
                }
            }

        }
    }

    /**
     * Returns a subList view of the given 1-based page, or null when the list is empty or the page
     * is past the end; page must be at least 1, since a lower value gives a negative start index.
     */
    public List getPageList(List channellist, int page){
        if(channellist.size()==0){
            return null;
        }
        List pageList = null;
        int channelsize = channellist.size();
        int pagetotal = countPages(channellist);
        Logger.e("pageCount:"+pagetotal);
        if(page > pagetotal){
            return null;
        }else if(page == pagetotal){
            int start = (page-1)*pageSize;
            pageList = channellist.subList(start,channelsize);
            // Only the last page reports its length (15 channels, page 3 gives 1); any earlier
            // page reports 0.
            int lastPageSize = channelsize - (page-1)*pageSize;
            notifyLastPageSize(lastPageSize);
        }else{
            int start = (page-1)*pageSize;
            int end = page*pageSize;
            pageList = channellist.subList(start,end);
            notifyLastPageSize(0);
        }
        return pageList;
    }
    /**
     * 下翻页
     */
    public void moveToNext(List channelGroupList,String channelId) {
        int channelNumber = 1;
        Channel nowChannel = UserManager.getChannelStore(TVApplication.getAppContext()).getChannel(channelId);
        if(nowChannel!=null){
            if(nowChannel.getPage()!=null){
                page = nowChannel.getPage().getPage();
                position = nowChannel.getPage().getPosition();
                columnIndex = nowChannel.getPage().getColumnArraryId();
            }
            channelNumber = nowChannel.getChannelNumber();
        }
        List columnArrary = null;
        Logger.e("columnArraryId="+columnIndex+",="+channelGroupList.size());
        // As in moveToPrevious, the last column uses the store's list for channelId.
        if (columnIndex == channelGroupList.size()-1){
            columnArrary = UserManager.getChannelStore(TVApplication.getAppContext()).getChannelList(channelId);
        }else{
            ChannelGroup channelsGroup = (ChannelGroup)channelGroupList.get(columnIndex);
            columnArrary = channelsGroup.getList();
        }
        if(columnArrary==null){
            return;
        }
        int columnTotalPage = countPages(columnArrary);
        // A stored page beyond this column's page count leaves the cursor unchanged and sends no
        // notifications.
        if(page>columnTotalPage)
            return;
        // Before the last page the position advances and rolls over to position 0 of the next page
        // after index 6.
        if(columnTotalPage > page){
            position++;
            if (position>pageSize-1){
                this.page = page+1;
                position = 0;
            }
        }else if(columnTotalPage == page){
            // Index of the final entry on the last page; with 15 channels it is 0, so moving down
            // from page 3 position 0 wraps to page 1 position 0.
            int columnPageSize = (columnArrary.size() - 1) % pageSize;
            if(position == columnPageSize){
                this.page = 1;
                this.position = 0;
            }else if(columnPageSize > position) {
                position++;
            }
        }
        Logger.e("columnArraryId:"+columnIndex);
        Logger.e("page:"+page);
        Logger.e("position:"+position);
        notifyPage(page);
        notifyColumn(columnIndex);
        notifyPosition(position);
        // Selects the entry after the current channel's number, wrapping from the last entry to
        // the first.
        for (int i = 0 ;columnArrary.size()>i;i++){
            Channel channel = (Channel)columnArrary.get(i);
            if(channel.getChannelNumber() == channelNumber){
                if(columnArrary.size() -1 == i){
                    notifyChannelSelected((Channel)columnArrary.get(0));
                }else{
                    notifyChannelSelected((Channel)columnArrary.get(i+1));
                }

            }
        }
    }

    public void setListener(PagerListener listener){
        this.listener = listener;
    }

    public void setLastPageListener(LastPageListener lastPageListener){
        this.lastPageListener = lastPageListener;
    }

    /**
     * Each notify method does nothing while no listener is set.
     */
    public void notifyChannelSelected(Channel channel){
        if(listener!=null){
            listener.onChannelChanged(channel);
        }
    }

    public void notifyPage(int pageIndex){
        if(listener!=null){
            listener.onPageChanged(pageIndex);
        }
    }

    public void notifyPosition(int position){
        if(listener!=null){
            listener.onPositionChanged(position);
        }
    }

    public void notifyColumn(int columnIndex){
        if(listener!=null){
            listener.onColumnChanged(columnIndex);
        }
    }
}
