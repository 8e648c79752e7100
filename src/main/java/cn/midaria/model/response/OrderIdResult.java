/*
 * Response whose data is an inner OrderIdData holding one order id; setMsg stores the object that
 * getData returns.
 */
package cn.midaria.model.response;

public class OrderIdResult extends BaseResponse {
	private OrderIdData data;

	public OrderIdData getData() {
		return data;
	}

	public void setMsg(OrderIdData data) {
		this.data = data;
	}

	/**
	 * Non-static, so creating one in code needs an enclosing OrderIdResult instance.
	 */
	public class OrderIdData {
		private String orderId;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

	}
}
