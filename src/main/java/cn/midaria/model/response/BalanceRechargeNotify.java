/*
 * Result holding three strings for a balance recharge: a notify value, a trade number and a return
 * URL, each with a plain getter and setter.
 */
package cn.midaria.model.response;

import cn.midaria.model.BaseResult;

public class BalanceRechargeNotify extends BaseResult {
	private String payRechargeBalanceNotifyByCibWechat; //cib 微信 充值余额
	/**
	 * Stored as out_trade_no but read and written through getOutTradeNo and setOutTradeNo.
	 */
	private String out_trade_no;
	private String balanceReturnUrl;

	public String getOutTradeNo() {
		return out_trade_no;
	}
	
	public void setOutTradeNo(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	
	public String getBalanceReturnUrl() {
		return balanceReturnUrl;
	}
	
	public void setBalanceReturnUrl(String balanceReturnUrl) {
		this.balanceReturnUrl = balanceReturnUrl;
	}

	public String getPayRechargeBalanceNotifyByCibWechat() {
		return payRechargeBalanceNotifyByCibWechat;
	}

	/**
	 * The parameter is named balanceWxReturnUrl, but its value goes into
	 * payRechargeBalanceNotifyByCibWechat.
	 */
	public void setPayRechargeBalanceNotifyByCibWechat(String balanceWxReturnUrl) {
		this.payRechargeBalanceNotifyByCibWechat = balanceWxReturnUrl;
	}
}
