package cn.midaria.model.response;

/**
 * 说明：See cn.midaria.model.EmptyResponse2
 */
public class EmptyPayload extends BaseResponse {
}
