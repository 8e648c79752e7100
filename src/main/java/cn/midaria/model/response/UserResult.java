/*
 * Wraps one UserInfo2 as data; getData returns null until setData stores a value.
 */
package cn.midaria.model.response;

import cn.midaria.model.UserInfo2;

/**
 * 用户信息
 * 
 */
public class UserResult extends BaseResponse {

	private UserInfo2 data;

	public UserInfo2 getData() {
		return data;
	}

	public void setData(UserInfo2 data) {
		this.data = data;
	}

}
