/*
 * Carries the list of photo URLs; the list stays null unless assigned.
 */
package cn.midaria.model.response;

import java.util.List;

/**
 * Pick-up feedback photo URLs.
 */
public class PhotoUrlsResult extends BaseResponse {
    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }
}
