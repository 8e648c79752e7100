/*
 * Response whose data is one OrderPage, with a plain getter and setter.
 */
package cn.midaria.model.response;

import cn.midaria.model.OrderPage;

public class TransferResult extends BaseResponse {
	private OrderPage data;

	public OrderPage getData() {
		return data;
	}

	public void setData(OrderPage data) {
		this.data = data;
	}
}
