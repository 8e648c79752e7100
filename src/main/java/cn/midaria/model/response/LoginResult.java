/*
 * Serializable result carrying a boolean flag and a RongCloudUser.
 */
package cn.midaria.model.response;

import cn.midaria.model.BaseResult;
import cn.midaria.model.RongCloudUser;

import java.io.Serializable;

public class LoginResult extends BaseResult implements Serializable {

	/**
	 * Read by isTrue() and written by setTrue(boolean).
	 */
	private boolean isTrue;

	private RongCloudUser user;

	public boolean isTrue() {
		return isTrue;
	}

	public void setTrue(boolean isTrue) {
		this.isTrue = isTrue;
	}

	public RongCloudUser getUser() {
		return user;
	}

	/**
	 * The same object as getUser().
	 */
	public RongCloudUser getData() {
		return user;
	}

	/**
	 * Sets the object that both getUser and getData return.
	 */
	public void setUser(RongCloudUser user) {
		this.user = user;
	}

}
