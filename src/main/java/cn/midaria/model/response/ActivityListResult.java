/*
 * Reply that carries a list of Banner2 items under activity, plus the activity's name, both
 * read-only.
 */
package cn.midaria.model.response;

import cn.midaria.model.Banner2;

import java.util.List;

public class ActivityListResult extends BaseResponse {
	private List<Banner2> activity;
	private String activityName;

	public List<Banner2> getActivity() {
		return activity;
	}

	public String getActivityName() {
		return activityName;
	}
}
