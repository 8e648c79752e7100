package cn.midaria.model;

/**
 * Red packet / share notice reply.
 */
public class NoticeResponse extends BaseResponse {
    private Announcement data;

    public Announcement getData() {
        return data;
    }
}
