/*
 * Result holding three strings for a deposit recharge: a notify value, a trade number and a return
 * URL, each with a plain getter and setter.
 */
package cn.midaria.model.response;

import cn.midaria.model.BaseResult;

public class DepositRechargeNotify extends BaseResult {
	private String payRechargeDepositNotifyByCibWechat;
	/**
	 * Stored as out_trade_no but read and written through getOutTradeNo and setOutTradeNo.
	 */
	private String out_trade_no;
	private String returnUrlBalance;

	public String getReturnUrlBalance() {
		return returnUrlBalance;
	}
	
	public void setReturnUrlBalance(String returnUrlBalance) {
		this.returnUrlBalance = returnUrlBalance;
	}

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
