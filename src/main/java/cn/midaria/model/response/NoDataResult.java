package cn.midaria.model.response;

/**
 * 错误反馈结果
 * 
 */
public class NoDataResult extends BaseResponse {
}
