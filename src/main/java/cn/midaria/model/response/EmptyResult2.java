package cn.midaria.model.response;

/**
 * 空反馈结果
 * 
 */
public class EmptyResult2 extends BaseResponse {
}
