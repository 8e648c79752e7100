package cn.midaria.model.response;

import java.io.Serializable;

/**
 * 返回 基础封装
 */
public class BaseResponse extends cn.midaria.model.BaseResponse implements Serializable {

}
