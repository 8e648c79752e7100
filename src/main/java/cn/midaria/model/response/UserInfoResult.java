/*
 * Serializable result carrying a user's group count in an inner UserGroupInfo; setMsg stores the
 * object that getUser returns.
 */
package cn.midaria.model.response;

import cn.midaria.model.BaseResult;

import java.io.Serializable;

public class UserInfoResult extends BaseResult implements Serializable {

	private UserGroupInfo user;

	public UserGroupInfo getUser() {
		return user;
	}

	public void setMsg(UserGroupInfo user) {
		this.user = user;
	}

	public class UserGroupInfo {
		/**
		 * A count kept as text, so a caller must parse it to use it as a number.
		 */
		private String groupCount;

		public String getGroupCount() {
			return groupCount;
		}

		public void setGroupCount(String groupCount) {
			this.groupCount = groupCount;
		}

	}
}
