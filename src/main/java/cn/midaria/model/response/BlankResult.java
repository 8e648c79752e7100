package cn.midaria.model.response;

/**
 * 无响应结果
 */
public class BlankResult extends BaseResponse {

}
