/*
 * Holds one page of items with the total page count and current page number; subclasses fix T and
 * read list directly.
 */
package cn.midaria.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据
 *
 */
public class PagedList<T> extends BaseResponse implements Serializable {
    protected List<T> list;
    protected int pageCount;
    protected int currentPage;


    public int getPageCount() {
        return pageCount;
    }
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }


    public int getCurrentPage() {
        return currentPage;
    }
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * 检测是否还有下一页数据
     * @return boolean
     */
    public boolean hasNextPage() {
        // True only while more pages remain: pageCount 5 and currentPage 3 give true; 5 and 5 give
        // false; both at 0 give false.
        return pageCount > currentPage ? true : false;
    }

    /**
     * 检测列表是否为空
     * @return boolean
     */
    public boolean isListEmpty(){
        // Null and empty lists both count as empty.
        return list == null || list.isEmpty();
    }
}
