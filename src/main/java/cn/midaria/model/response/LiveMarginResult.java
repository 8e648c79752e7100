/*
 * Paged list of RefundRecord entries that also derives one extra live deposit record from the
 * asData map, built on first request and then cached.
 */
package cn.midaria.model.response;

import cn.midaria.model.RefundRecord;

import java.util.Map;

public class LiveMarginResult extends PagedList<RefundRecord> {

	private Map<String, String> asData;

	private RefundRecord liveMargin;

	/**
	 * A missing or non-numeric moneyOfAssure is caught and leaves money at 0: "200.5" gives 200.5,
	 * "abc" gives 0.
	 */
	private RefundRecord buildLiveMargin() {
		RefundRecord margin = new RefundRecord();
		if (asData != null && !asData.isEmpty()) {
			double money = 0;
			try {
				money = Double.parseDouble(asData.get("moneyOfAssure"));
			} catch (Exception e) {
			}
			String name = asData.get("name");
			margin.setMoney(money);
			margin.setName(name);
			// Marks the derived record as the live one.
			margin.setStatus("live");
		}
		return margin;
	}
	
	/**
	 * Builds the record once; later changes to asData are not seen.
	 */
	public RefundRecord getLiveMargin () {
		if (liveMargin == null) {
			liveMargin = buildLiveMargin();
		}
		return liveMargin;
	}

	public boolean hasMoneyOfAssure() {
		if (liveMargin == null) {
			liveMargin = buildLiveMargin();
		}
		// A parsed amount of 0 counts as no deposit.
		if (liveMargin.getMoney() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Whether a deposit is paid; the same test as hasMoneyOfAssure().
	 */
	public boolean isMarginPaid() {
		return hasMoneyOfAssure();
	}
}
