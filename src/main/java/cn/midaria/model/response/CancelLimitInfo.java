/*
 * Response with the current cancelled-order count and the cancel limit, both kept as strings, so a
 * caller must parse them before comparing.
 */
package cn.midaria.model.response;

public class CancelLimitInfo extends BaseResponse {
	private String count; // 目前取消订单数量
	private String cancelLimit; // 最大取消订单限制

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCancelLimit() {
		return cancelLimit;
	}

	public void setCancelLimit(String cancelLimit) {
		this.cancelLimit = cancelLimit;
	}

}
