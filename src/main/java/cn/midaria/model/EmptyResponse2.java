package cn.midaria.model;

/**
 * 空反馈结果
 * 
 */
public class EmptyResponse2 extends BaseResponse {
}
