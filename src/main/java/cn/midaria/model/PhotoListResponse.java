/*
 * Photo response with a show path string and two ImageInfo lists, held in fields named getList and
 * returnList.
 */
package cn.midaria.model;

import java.util.List;

public class PhotoListResponse extends BaseResponse {

    private String showPath;
    private List<ImageInfo> getList;
    private List<ImageInfo> returnList;

    public String getShowPath() {
        return showPath;
    }

    public void setShowPath(String showPath) {
        this.showPath = showPath;
    }

    /**
     * The accessor name repeats "get" because the field itself is named getList.
     */
    public List<ImageInfo> getGetList() {
        return getList;
    }

    public void setGetList(List<ImageInfo> getList) {
        this.getList = getList;
    }

    public List<ImageInfo> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<ImageInfo> returnList) {
        this.returnList = returnList;
    }
}
