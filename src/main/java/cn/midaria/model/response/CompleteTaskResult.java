package cn.midaria.model.response;

/**
 * Reply of the newbie task query; nothing is read from it.
 */
public class CompleteTaskResult extends BaseResponse {
}
