/*
 * Result for a deposit recharge holding a notify value, a trade serial number and a URL for the
 * balance recharge page, each with a plain getter and setter.
 */
package cn.midaria.model.response;

import cn.midaria.model.BaseResult;

public class DepositRechargeResult extends BaseResult {

	/**
	 * 充值保证金  - 回调路径
	 */ 
	private String payRechargeDepositNotifyByCibWechat;
 
	/**
	 * 交易流水号 
	 */ 
	private String out_trade_no;  

	/**
	 * 跳转到充值余额页面
	 */
	private String returnUrlBalance;

	public String getReturnUrlBalance() {
		return returnUrlBalance;
	}

	public void setReturnUrlBalance(String returnUrlBalance) {
		this.returnUrlBalance = returnUrlBalance;
	}

	/**
	 * The field keeps the name out_trade_no, while its accessors use the OutTradeNo form.
	 */
	public String getOutTradeNo() {
		return out_trade_no;
	}

	public void setOutTradeNo(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getPayRechargeDepositNotifyByCibWechat() {
		return payRechargeDepositNotifyByCibWechat;
	}

	/**
	 * The parameter is named wxReturnUrlBalance, but its value goes into
	 * payRechargeDepositNotifyByCibWechat.
	 */
	public void setPayRechargeDepositNotifyByCibWechat(String wxReturnUrlBalance) {
		this.payRechargeDepositNotifyByCibWechat = wxReturnUrlBalance;
	}
}
