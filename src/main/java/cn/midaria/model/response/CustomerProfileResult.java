/*
 * Response wrapping a single CustomerProfile as its data, with a plain getter and setter.
 */
package cn.midaria.model.response;

import cn.midaria.model.response.CustomerProfile;

public class CustomerProfileResult extends BaseResponse {
	private CustomerProfile data;

	public CustomerProfile getData() {
		return data;
	}

	public void setData(CustomerProfile data) {
		this.data = data;
	}
}
