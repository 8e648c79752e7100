/*
 * Plain record of one order's evaluation: a string orderId, int driver and customer ids, three int
 * scores for overall service, attitude and car condition, and long update and creation times. Each
 * field is read and written through a getter and setter with no checks, so any score value is
 * stored exactly as given.
 */
package cn.midaria.model;

public class OrderEvaluation {

	/**
	 * Numeric record id, separate from the string orderId.
	 */
	private int id;
	private String orderId; 
	private int accountId; // 驾驶员id
	private int customerId;// 客户id
	/**
	 * The three score fields are plain ints with no range check; each defaults to 0 until set.
	 */
	private int totalService;// 总体服务
	private int attitudeService;// 态度服务
	private int carCondition;// 车辆状况
	/**
	 * Times are raw long values; no unit conversion happens here.
	 */
	private long updateTime;// 更新时间
    private long createdTime;// 创建时间

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public int getAccountId() {
		return accountId;
	}
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public int getTotalService() {
		return totalService;
	}
	public void setTotalService(int totalService) {
		this.totalService = totalService;
	}
	public int getAttitudeService() {
		return attitudeService;
	}
	public void setAttitudeService(int attitudeService) {
		this.attitudeService = attitudeService;
	}
	public int getCarCondition() {
		return carCondition;
	}
	public void setCarCondition(int carCondition) {
		this.carCondition = carCondition;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public long getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	
	
}
