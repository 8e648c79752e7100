/*
 * Response wrapping one OnlineInfo record as its data.
 */
package cn.midaria.model.response;

import cn.midaria.model.OnlineInfo;

public class DataDetailResult extends BaseResponse {

	/**
	 * Public, so it can be set directly as well as through setData.
	 */
	public  OnlineInfo data;

	public OnlineInfo getData() {
		return data;
	}

	public void setData(OnlineInfo data) {
		this.data = data;
	}
}
