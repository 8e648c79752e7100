/*
 * Response whose data is a list of PackageDetail entries; getData returns the stored list itself.
 */
package cn.midaria.model.response;

import cn.midaria.model.PackageDetail;

import java.util.List;

public class PackageListResult extends BaseResponse {
	private List<PackageDetail> data;

	public List<PackageDetail> getData() {
		return data;
	}

	public void setData(List<PackageDetail> data) {
		this.data = data;
	}
}
