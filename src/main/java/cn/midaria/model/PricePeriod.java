package cn.midaria.model;

import cn.midaria.model.response.PriceSlot;

/**
 * Fee of one time slot of a ride order (OrderPriceResult.timeSlotFee); the shape of PriceSlot.
 */
public class PricePeriod extends PriceSlot {
}
