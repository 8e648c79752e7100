/*
 * Response holding whether a current order exists, kept as a string flag, plus left and right
 * label texts.
 */
package cn.midaria.model.response;

/*
 * 查询是否存在进行中的订单
 */
public class OrderStatusInfo extends BaseResponse {
	private String hasCurrentOrder;

	// 左侧标签
	private String leftLabel;

	// 右侧标签
	private String rightLabel;

	public String getHasCurrentOrder() {
		return hasCurrentOrder;
	}

	public void setHasCurrentOrder(String hasCurrentOrder) {
		this.hasCurrentOrder = hasCurrentOrder;
	}

	/**
	 * True only for exactly "1"; null, "0" or "true" give false, and putting the constant first
	 * keeps a null field from throwing.
	 */
	public boolean isCurrentOrderActive() {
		return "1".equals(hasCurrentOrder);
	}

	public String getLeftLabel() {
		return leftLabel;
	}

	public void setLeftLabel(String leftLabel) {
		this.leftLabel = leftLabel;
	}

	public String getRightLabel() {
		return rightLabel;
	}

	public void setRightLabel(String rightLabel) {
		this.rightLabel = rightLabel;
	}

}
