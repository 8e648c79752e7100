/*
 * Response whose data is a list of AddressInfo entries; getData returns the stored list itself,
 * not a copy.
 */
package cn.midaria.model.response;

import cn.midaria.model.AddressInfo;

import java.util.List;

public class ActivityOrderListResult extends BaseResponse {
	private List<AddressInfo> data;

	public List<AddressInfo> getData() {
		return data;
	}

	public void setData(List<AddressInfo> data) {
		this.data = data;
	}
}
