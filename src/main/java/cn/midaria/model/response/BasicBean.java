package cn.midaria.model.response;

import cn.midaria.model.BaseResponse;

import java.io.Serializable;

/**
 * Extends cn.midaria.model.BaseResponse through the import and adds no fields of its own.
 */
public class BasicBean extends BaseResponse implements Serializable {

}
