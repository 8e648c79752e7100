/*
 * Read-only response pairing a Banner2 activity with an int pushMsgRow; neither field has a
 * setter.
 */
package cn.midaria.model.response;

import cn.midaria.model.Banner2;

public class ActivityPushResult extends BaseResponse {

	private Banner2 activity;

	private int pushMsgRow;

	public int getPushMsgRow() {
		return pushMsgRow;
	}

	public Banner2 getActivity() {
		return activity;
	}

}
