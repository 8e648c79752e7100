/*
 * Holds optional refund data, a message plus an array of replace strings, and reports whether a
 * message is present.
 */
package cn.midaria.model.response;

public class RefundResult extends StringMap {
	private RefundData refund;
	
	/**
	 * True only when refund exists and its refundMsg is non-empty; a null refund, a null message
	 * or "" gives false.
	 */
	public boolean ensureDataMap() {
		return refund != null && refund.refundMsg != null && refund.refundMsg.length() != 0;
	}
	
	/**
	 * Returns the array itself, or null when refund is absent.
	 */
	public String[] getReplace () {
		return refund == null ? null : refund.replace;
	}
	
	public String getRefundMsg () {
		return refund == null ? null : refund.refundMsg;
	}

	private class RefundData {
		String[] replace;
		String refundMsg;
	}
}
