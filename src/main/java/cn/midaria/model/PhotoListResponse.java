package cn.midaria.model;

import java.util.List;

public class PhotoListResponse extends BaseResponse {

    private String showPath;
    /**
     * Because of the field name, its getter is getGetList. The get and return photo lists are kept
     * apart.
     */
    private List<PhotoInfo> getList;
    private List<PhotoInfo> returnList;

    public String getShowPath() {
        return showPath;
    }

    public void setShowPath(String showPath) {
        this.showPath = showPath;
    }

    public List<PhotoInfo> getGetList() {
        return getList;
    }

    public void setGetList(List<PhotoInfo> getList) {
        this.getList = getList;
    }

    public List<PhotoInfo> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<PhotoInfo> returnList) {
        this.returnList = returnList;
    }
}
