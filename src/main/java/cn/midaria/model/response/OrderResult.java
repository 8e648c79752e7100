/*
 * Response whose data is an OrderInfo, with a plain getter and setter.
 */
package cn.midaria.model.response;

public class OrderResult extends BaseResponse {
	private OrderInfo data;

	public OrderInfo getData() {
		return data;
	}

	public void setData(OrderInfo data) {
		this.data = data;
	}
}
