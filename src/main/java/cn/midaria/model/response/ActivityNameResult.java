/*
 * Response carrying an activity name and its Banner2 record; neither field has a setter in this
 * class.
 */
package cn.midaria.model.response;

import cn.midaria.model.Banner2;

public class ActivityNameResult extends BaseResponse {

	/**
	 * 名称
	 */
	private String activityName;

	private Banner2 activity;

	public String getActivityName() {
		return activityName;
	}

	public Banner2 getActivity() {
		return activity;
	}

}
