/*
 * Reply whose data field holds a list of FaqItem entries, readable and replaceable through its
 * accessors.
 */
package cn.midaria.model.response;

import cn.midaria.model.FaqItem;

import java.util.List;

public class CoListResult extends BaseResponse {
	private List<FaqItem> data;

	public List<FaqItem> getData() {
		return data;
	}

	public void setData(List<FaqItem> data) {
		this.data = data;
	}
}
