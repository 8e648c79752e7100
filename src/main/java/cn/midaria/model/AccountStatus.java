/*
 * Plain holder for an account snapshot: one OrderInfo, a count of car coupons, a balance, a
 * string-to-string map of warning messages and a redShare string, each read and written through
 * its getter and setter. UserInfoResponse2 carries one of these as its data payload.
 */
package cn.midaria.model;

import java.util.Map;

public class AccountStatus {

	private OrderInfo order;
	private int carCouponCount;
	private double balance;
	/**
	 * The map is stored and returned as the same reference, so it is null until set and changes
	 * made through the getter show up here.
	 */
	private Map<String, String> warningMsg;
	private String redShare;

	public OrderInfo getOrder() {
		return order;
	}

	public void setOrder(OrderInfo order) {
		this.order = order;
	}

	public int getCarCouponCount() {
		return carCouponCount;
	}

	public void setCarCouponCount(int carCouponCount) {
		this.carCouponCount = carCouponCount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public Map<String, String> getWarningMsg() {
		return warningMsg;
	}

	public void setWarningMsg(Map<String, String> warningMsg) {
		this.warningMsg = warningMsg;
	}

	public String getRedShare() {
		return redShare;
	}

	public void setRedShare(String redShare) {
		this.redShare = redShare;
	}

}
