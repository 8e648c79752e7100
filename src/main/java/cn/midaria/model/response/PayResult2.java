/*
 * Carries the result of a payment: three notify strings, an out-trade number, an optional
 * PayDetail with its own payment fields, and a new-version flag, all held as set behind plain
 * accessors.
 */
package cn.midaria.model.response;

import cn.midaria.model.BaseResponse;

/**
 * 用户支付之后结果
 * 
 * -  pay-wechat payCarOrderNotifyByWechat
 * -  ali-pay     payCarOrderNotifyByAlipay
 */
public class PayResult2 extends BaseResponse {
	/**
	 * The import makes this extend cn.midaria.model.BaseResponse. The notify strings are kept as
	 * received, and nothing here checks which one is set.
	 */
	private String payCarOrderNotifyByWechat;
	/**
	 * A third notify string beside the two named in the class comment, stored the same way and
	 * null unless set.
	 */
	private String payCarOrderNotifyByCibWechat;
	private String payCarOrderNotifyByAlipay;
	/**
	 * The field keeps its snake_case name while its accessors are getOutTradeNo and setOutTradeNo.
	 */
	private String out_trade_no;
	private PayDetail payData;
    /**
     * A primitive, so it reads false when never set; the setter drops the "is" prefix and is named
     * setNewVersion.
     */
    private boolean isNewVersion;

	public String getPayCarOrderNotifyByWechat() {
		return payCarOrderNotifyByWechat;
	}

	public void setPayCarOrderNotifyByWechat(String payCarOrderNotifyByWechat) {
		this.payCarOrderNotifyByWechat = payCarOrderNotifyByWechat;
	}

	public String getPayCarOrderNotifyByCibWechat() {
		return payCarOrderNotifyByCibWechat;
	}

	public void setPayCarOrderNotifyByCibWechat(String payCarOrderNotifyByCibWechat) {
		this.payCarOrderNotifyByCibWechat = payCarOrderNotifyByCibWechat;
	}

	public String getPayCarOrderNotifyByAlipay() {
		return payCarOrderNotifyByAlipay;
	}

	public void setPayCarOrderNotifyByAlipay(String payCarOrderNotifyByAlipay) {
		this.payCarOrderNotifyByAlipay = payCarOrderNotifyByAlipay;
	}

	public String getOutTradeNo() {
		return out_trade_no;
	}

	public void setOutTradeNo(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public PayDetail getPayData() {
		return payData;
	}

	public void setPayData(PayDetail payData) {
		this.payData = payData;
	}

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public void setNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }

    /**
     * Static nested, so it can be created without a PayResult2; payData is null until setPayData
     * runs.
     */
    public static class PayDetail {
        private String payment;
        private String payMessage;
        /**
         * isPaid is a String, not a boolean, so a check on it must compare text and handle null.
         */
        private String isPaid;

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getPayMessage() {
            return payMessage;
        }

        public void setPayMessage(String payMessage) {
            this.payMessage = payMessage;
        }

        public String getIsPaid() {
            return isPaid;
        }

        public void setIsPaid(String isPaid) {
            this.isPaid = isPaid;
        }
    }
	
	
}
