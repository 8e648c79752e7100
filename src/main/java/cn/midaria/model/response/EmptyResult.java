package cn.midaria.model.response;

/*
 * 无数据结果
 */
public class EmptyResult extends BaseResponse {
}
