package cn.midaria.model.response;

/**
 * 说明：See EmptyResult2
 */
public class EmptyPayload extends BaseResponse {
}
