/*
 * Plain holder, not a response subclass, for one order's price detail, package price config,
 * status code, distance and minutes driven so far, and fees per time slot; OrderResult carries it
 * as its data.
 */
package cn.midaria.model.response;

import cn.midaria.model.PriceConfig;
import cn.midaria.model.PriceDetail;

import java.util.List;

public class OrderInfo {
	private PriceDetail priceInfo;
	private PriceConfig packageInfo;

	/**
	 * An int code whose values are not interpreted anywhere in this class.
	 */
	private int orderStatus;
	/*
	 * 已行驶的公里数
	 */
	private double drivenDistance;
	/*
	 * 已行驶的分钟数
	 */
	private int drivenMin;
	/**
	 * 价格时间段
	 */
	private List<PriceSlot> timeSlotFee;

	public PriceDetail getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(PriceDetail priceInfo) {
		this.priceInfo = priceInfo;
	}

	public PriceConfig getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PriceConfig packageInfo) {
		this.packageInfo = packageInfo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public double getDrivenDistance() {
		return drivenDistance;
	}

	public void setDrivenDistance(double drivenDistance) {
		this.drivenDistance = drivenDistance;
	}

	public int getDrivenMin() {
		return drivenMin;
	}

	public void setDrivenMin(int drivenMin) {
		this.drivenMin = drivenMin;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller show in this object.
	 */
	public List<PriceSlot> getTimeSlotFee() {
		return timeSlotFee;
	}

	public void setTimeSlotFee(List<PriceSlot> timeSlotFee) {
		this.timeSlotFee = timeSlotFee;
	}

}
