/*
 * Slices a list into fixed-size pages numbered from 1 and tells an optional listener how many
 * items the last page holds. It uses the same scheme as ChannelNavigator, but with its own static
 * page size of 10.
 */
package app.livetv;

import log.Logger;

import java.util.List;

/** Page帮助类 */
public class PageHelper {
    public int currentPage = 1;
    public static int pageSize = 10; // 每页显示的频道数

    // 当前焦点位置
    public int selectedPosition = 0;
    public int groupPosition = 0;
    public int channelPosition = 0;

    public OnLastPageSizeListener listener = null;

    /**
     * Rounds up: 25 items at 10 per page give 3 pages. A pageSize of zero gives 0.
     */
    public static int getPageCount(List data) {
        int total = data.size();
        int pageCount = 0;
        if (pageSize != 0) {
            if (total % pageSize > 0) {
                pageCount = total / pageSize + 1;
            } else {
                pageCount = total / pageSize;
            }
        }
        return pageCount;
    }

    public void notifyLastPageSize(int lastPageRemainCount) {
        if (listener != null) {
            listener.onLastPageSize(lastPageRemainCount);
        }
    }

    /**
     * Returns null for an empty list or for a page past the last. Example with 25 items: page 3
     * covers indices 20 to 24 and reports 5, while pages 1 and 2 report 0.
     */
    public List getPageItems(List data, int nowPage) {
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

    /** 最后一页需要显示的数量 */
    public void setListener(OnLastPageSizeListener lastPageSizeListener) {
        this.listener = lastPageSizeListener;
    }

    public interface OnLastPageSizeListener {
        void onLastPageSize(int size);
    }
}
