/*
 * Response whose data is a list of NearbyDriver entries; getData returns the stored list itself.
 */
package cn.midaria.model.response;

import cn.midaria.model.NearbyDriver;

import java.util.List;

public class ItemListResult extends BaseResponse {
	private List<NearbyDriver> data;

	public List<NearbyDriver> getData() {
		return data;
	}

	public void setData(List<NearbyDriver> data) {
		this.data = data;
	}
}
