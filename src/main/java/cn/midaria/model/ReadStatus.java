package cn.midaria.model;

/**
 * Whether the exempt-check notice was read.
 */
public class ReadStatus extends BaseResponse {
    private String isRead;

    public String getIsRead() {
        return isRead;
    }
}
