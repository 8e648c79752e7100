package cn.midaria.model;

/**
 * Red packet lines reply.
 */
public class RedLineResponse extends BaseResponse {
    private RedLineConfig data;

    public RedLineConfig getData() {
        return data;
    }
}
