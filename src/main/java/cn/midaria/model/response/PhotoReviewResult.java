/*
 * Lists return-car photos, each with its URL, a review status string and a reject reason to show.
 * pics stays null unless assigned, since nothing here sets it, so callers check it before looping.
 */
package cn.midaria.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Return-car photos with their review state.
 */
public class PhotoReviewResult extends BaseResponse {
    private List<PhotoReviewItem> pics;

    public List<PhotoReviewItem> getPics() {
        return pics;
    }

    public static class PhotoReviewItem implements Serializable {
        private String fileUrl;
        private String status;
        private String displayRejectReason;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getStatus() {
            return status;
        }

        public String getDisplayRejectReason() {
            return displayRejectReason;
        }
    }
}
