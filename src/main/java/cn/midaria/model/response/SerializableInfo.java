/*
 * A BaseResult subtype that adds only the Serializable marker and no fields.
 */
package cn.midaria.model.response;

import cn.midaria.model.BaseResult;

import java.io.Serializable;

public class SerializableInfo extends BaseResult implements Serializable {

	
}
