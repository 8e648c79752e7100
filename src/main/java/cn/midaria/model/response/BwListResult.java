/*
 * Reply whose data field holds a list of CityList entries, readable and replaceable through its
 * accessors.
 */
package cn.midaria.model.response;

import cn.midaria.model.CityList;

import java.util.List;

public class BwListResult extends BaseResponse {
	private List<CityList> data;

	public List<CityList> getData() {
		return data;
	}

	public void setData(List<CityList> data) {
		this.data = data;
	}
}
