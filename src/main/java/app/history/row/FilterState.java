/*
 * Holds the state of a filtered, paged listing: the sub and filter lists, page size and index, the
 * loaded data, the selected group and title, and a search keyword. Fields are public, and the
 * setters store list references as given without copying, so callers share the same lists.
 */
package app.history.row;

import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import java.util.List;

public class FilterState {
    public List subList;
    public List filterList;
    public int pageSize;
    public int pageIndex;
    public List dataList;
    public VodMovieGroup selectedGroup;
    public GatherName.TitleName selectedTitle;
    public String keyword;

    /**
     * Leaves every list and selection null and both page numbers at zero.
     */
    public FilterState() {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List getDataList() {
        return dataList;
    }

    public VodMovieGroup getSelectedGroup() {
        return selectedGroup;
    }

    public String getKeyword() {
        return keyword;
    }

    public GatherName.TitleName getSelectedTitle() {
        return selectedTitle;
    }

    public List getFilterList() {
        return filterList;
    }

    public List getSubList() {
        return subList;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    public void setSelectedGroup(VodMovieGroup selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    /**
     * pageSize has a setter but no getter, so it is read through the public field.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSelectedTitle(GatherName.TitleName selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public void setFilterList(List filterList) {
        this.filterList = filterList;
    }

    public void setSubList(List subList) {
        this.subList = subList;
    }

    /**
     * Sets only the keyword and the data list; every other field keeps its default.
     */
    public FilterState(String keyword, List dataList) {
        this.keyword = keyword;
        this.dataList = dataList;
    }

}
