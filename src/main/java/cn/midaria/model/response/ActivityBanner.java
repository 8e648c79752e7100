/*
 * Holds a banner's image URL and activity address as plain strings, null until set, under the
 * same-package BaseResponse.
 */
package cn.midaria.model.response;

/**
 * 功能：活动横幅
 */
public class ActivityBanner extends BaseResponse{
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    private String imgUrl;
    private  String activityAddress;


}
