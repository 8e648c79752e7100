/*
 * Serializable result carrying a group's name and head picture URL in an inner GroupDetail; setMsg
 * stores the detail that getGroup returns.
 */
package cn.midaria.model.response;

import cn.midaria.model.BaseResult;

import java.io.Serializable;

public class GroupResult extends BaseResult implements Serializable {

	private GroupDetail group;

	public GroupDetail getGroup() {
		return group;
	}

	public void setMsg(GroupDetail group) {
		this.group = group;
	}

	/**
	 * Non-static, so each instance holds a reference to its enclosing GroupResult, and that outer
	 * object is written too when the detail is serialized.
	 */
	public class GroupDetail implements Serializable {
		private String groupName;
		private String groupHeadPicUrl;

		/**
		 * getPortraitUri returns this same URL.
		 */
		public String getGroupHeadPicUrl() {
			return groupHeadPicUrl;
		}

		public void setGroupHeadPicUrl(String groupHeadPicUrl) {
			this.groupHeadPicUrl = groupHeadPicUrl;
		}

		/**
		 * getName returns this same name.
		 */
		public String getGroupName() {
			return groupName;
		}

		/**
		 * The same value as getGroupName().
		 */
		public String getName() {
			return groupName;
		}

		/**
		 * The group picture; the same value as getGroupHeadPicUrl().
		 */
		public String getPortraitUri() {
			return groupHeadPicUrl;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
	}
}
