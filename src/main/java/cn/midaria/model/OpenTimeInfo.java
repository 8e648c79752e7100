package cn.midaria.model;

/**
 * Whether a package price can be chosen now, and from when.
 */
public class OpenTimeInfo extends BaseResponse {
    private int isOpenTime;
    private String openTime;

    public int getIsOpenTime() {
        return isOpenTime;
    }

    public String getOpenTime() {
        return openTime;
    }
}
