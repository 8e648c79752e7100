/*
 * Response wrapping a DriverProfile as its data, with a plain getter and setter.
 */
package cn.midaria.model.response;

import cn.midaria.model.DriverProfile;

public class DepositResult extends BaseResponse {
	private DriverProfile data;

	public DriverProfile getData() {
		return data;
	}

	public void setData(DriverProfile data) {
		this.data = data;
	}
}
