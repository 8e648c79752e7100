/*
 * Response whose data is an inner OrderPriceData grouping an order's fee detail, its per-period
 * fees and an online coupon; setMsg stores the object that getData returns.
 */
package cn.midaria.model.response;

import cn.midaria.model.Coupon;
import cn.midaria.model.FeeDetail;
import cn.midaria.model.PricePeriod;

import java.util.List;

public class OrderPriceResult extends BaseResponse {
	private OrderPriceData data;

	public OrderPriceData getData() {
		return data;
	}

	public void setMsg(OrderPriceData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class; the fee detail and coupon each have a second getter returning the
	 * same object.
	 */
	public class OrderPriceData {
		private FeeDetail orderPriceInfo;
		/**
		 * Held as PricePeriod entries here, while OrderInfo keeps its slot fees as PriceSlot.
		 */
		private List<PricePeriod> timeSlotFee;
		private Coupon onlineCoupon;
		

		public FeeDetail getOrderPriceInfo() {
			return orderPriceInfo;
		}

		/**
		 * The same fee details as getOrderPriceInfo().
		 */
		public FeeDetail getPriceInfo() {
			return orderPriceInfo;
		}

		public void setOrderPriceInfo(FeeDetail orderPriceInfo) {
			this.orderPriceInfo = orderPriceInfo;
		}

		/**
		 * Returns the stored list itself, not a copy.
		 */
		public List<PricePeriod> getTimeSlotFee() {
			return timeSlotFee;
		}

		public void setTimeSlotFee(List<PricePeriod> timeSlotFee) {
			this.timeSlotFee = timeSlotFee;
		}

		public Coupon getOnlineCoupon() {
			return onlineCoupon;
		}

		/**
		 * The same coupon as getOnlineCoupon().
		 */
		public Coupon getCoupon() {
			return onlineCoupon;
		}

		public void setOnlineCoupon(Coupon onlineCoupon) {
			this.onlineCoupon = onlineCoupon;
		}
		
		
		
	}
}
