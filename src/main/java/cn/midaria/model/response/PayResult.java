package cn.midaria.model.response;

/**
 * Payment response stored through setMsg. PayData and PayInfo are inner classes, so each needs a
 * PayResult instance to be constructed.
 */
public class PayResult extends BaseResponse {
	private PayData data;

	public PayData getData() {
		return data;
	}

	public void setMsg(PayData data) {
		this.data = data;
	}

	public class PayData {

		private PayInfo payInfo;
		private String outTradeNo; // 订单号
		private String payOrderNotifyByWechat; // 微信支付回调地址
		private String payOrderNotifyByAlipay; // 支付宝支付回调地址

		public PayInfo getPayInfo() {
			return payInfo;
		}

		/**
		 * The same object as getPayInfo().
		 */
		public PayInfo getData() {
			return payInfo;
		}

		public void setPayInfo(PayInfo payInfo) {
			this.payInfo = payInfo;
		}

		public String getOutTradeNo() {
			return outTradeNo;
		}

		/**
		 * The pay order number; the same value as getOutTradeNo().
		 */
		public String getOrderNumber() {
			return outTradeNo;
		}

		public void setOutTradeNo(String outTradeNo) {
			this.outTradeNo = outTradeNo;
		}

		public String getPayOrderNotifyByWechat() {
			return payOrderNotifyByWechat;
		}

		/**
		 * The same URL as getPayOrderNotifyByWechat().
		 */
		public String getWxCallbackUrl() {
			return payOrderNotifyByWechat;
		}

		public void setPayOrderNotifyByWechat(String payOrderNotifyByWechat) {
			this.payOrderNotifyByWechat = payOrderNotifyByWechat;
		}

		public String getPayOrderNotifyByAlipay() {
			return payOrderNotifyByAlipay;
		}

		/**
		 * The same URL as getPayOrderNotifyByAlipay().
		 */
		public String getAlipayCallbackUrl() {
			return payOrderNotifyByAlipay;
		}

		public void setPayOrderNotifyByAlipay(String payOrderNotifyByAlipay) {
			this.payOrderNotifyByAlipay = payOrderNotifyByAlipay;
		}

	}

	public class PayInfo {
		/**
		 * isPaid and isPay are separate fields. Each is 0 when never set, which cannot be told
		 * apart from an explicit 0.
		 */
		private int isPaid;
		private String message;
		private int isPay;
		private int payment; // 支付方式

		public int getIsPaid() {
			return isPaid;
		}

		/**
		 * The order state of the payment: 1 when the order is already paid; the same value as
		 * getIsPaid().
		 */
		public int getOrderStatus() {
			return isPaid;
		}

		public void setIsPaid(int isPaid) {
			this.isPaid = isPaid;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getIsPay() {
			return isPay;
		}

		public void setIsPay(int isPay) {
			this.isPay = isPay;
		}

		public int getPayment() {
			return payment;
		}

		public void setPayment(int payment) {
			this.payment = payment;
		}
	}
}
