/*
 * Tracks one photo slot: the local file, the uploaded URL, and a review status with any reject
 * reason. Every field has a setter, so a slot is updated in place as it moves between states.
 */
package cn.midaria.model;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * One return-car photo slot: the uploaded URL, the local file and the review state
 * ("0" none, "1" rejected, "2" reviewing, "3" passed).
 */
public class UploadImage implements Serializable {
    private String fileUrl;
    private String localFileUrl;
    /**
     * Starts as "0", so a new slot reads as state "0" before any setter runs.
     */
    private String status = "0";
    private String rejectReason;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLocalFileUrl() {
        return localFileUrl;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * Checks only the uploaded URL: a slot with a local file but a null or "" fileUrl still counts
     * as empty.
     */
    public boolean isFileUrlEmpty() {
        return TextUtils.isEmpty(fileUrl);
    }
}
