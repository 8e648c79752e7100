/*
 * Order details with mostly string fields: car, distances, pickup and return times, cost parts,
 * discount texts and usage figures. AccountStatus holds one of these as its current order. Five
 * getters, for merchant discount description and name, usable coupon cost, describe and calType,
 * turn null or empty into "". All other getters return the raw value, which may be null. Unlike
 * OrderBill, this class is not Serializable, and no amount is computed from the others.
 */
package cn.midaria.model;

import android.text.TextUtils;

public class OrderInfo {

	/**
	 * Order id kept as a string, the same type OrderEvaluation and PayRequest use for their
	 * orderId.
	 */
	private String id;
	/**
	 * 商户优惠描述
	 */
	private String merDiscontDesc;
	/**
	 * 商户优惠主题
	 */
	private String merDiscontName;
	/**
	 * 优惠描述
	 */
	private String describe;
	/**
	 * Read through getCalType, which returns "" for null or empty.
	 */
	private String calType;
	/**
	 * 车辆ID
	 */
	private String carId;
	/**
	 * 取公里
	 */
	private String kmsForGet;
	/**
	 * 返程公里
	 */
	private String kmsForReturn;
	/**
	 * 实际取车时间
	 */
	private String realityGetTime;
	/**
	 * 实际还车时间
	 */
	private String realityReturnTime;
	/**
	 * 公里
	 */
	private String kms;
	/**
	 * 车牌
	 */
	private String carNumber;
	/**
	 * typeName, manufacturerName and typeDes are returned raw, so each is null until set.
	 */
	private String typeName;
	private String manufacturerName;
	private String typeDes;
	/**
	 * 总费用
	 */
	private String totalCost;
	/**
	 * 其他费用
	 */
	private String otherCost;
	/**
	 * 保险费用
	 */
	private String insuranceCost;
	/**
	 * 保养费用
	 */
	private String maintenanceCost;
	/**
	 * 罚金
	 */
	private String penaltyCost;
	/**
	 * 活动红包
	 */
	private String festivalCost;
	/**
	 * Cost parts stay strings as set; this class never parses or totals them.
	 */
	private String kmsCost;
	private String timeCost;
	private String cityDiscountCost;
	/**
	 * 使用费用
	 */
	private String useCost;
	/**
	 *可用抵扣券
	 */
	private String usableCuponCost;
	/**
	 * discountDes and cityDiscountDes have no empty-string default; their getters can return null.
	 */
	private String discountDes;
	private String cityDiscountDes;
	/**
	 * 起始价格
	 */
	private String startingPrice;

	/**
	 * 跨城费用
	 */
	private String crossCityCost;
	/**
	 *网点价格
	 */
	private String sitePrice;
	/**
	 *通勤费
	 */
	private String commuteCost;
	/**
	 *使用时长
	 */
	private String useTime;
	/**
	 *使用里程数
	 */
	private String useKms;

	/**
	 * Example: null or "" gives "", while a stored description comes back unchanged.
	 */
	public String getMerDiscontDesc() {
		return TextUtils.isEmpty(merDiscontDesc)?"":merDiscontDesc;
	}

	public void setMerDiscontDesc(String merDiscontDesc) {
		this.merDiscontDesc = merDiscontDesc;
	}

	public String getMerDiscontName() {
		return TextUtils.isEmpty(merDiscontName)?"":merDiscontName;
	}

	public void setMerDiscontName(String merDiscontName) {
		this.merDiscontName = merDiscontName;
	}

	/**
	 * Returns the raw value, unlike the merchant discount getters above, so the result can be
	 * null.
	 */
	public String getCityDiscountDes() {
		return cityDiscountDes;
	}
	public void setCityDiscountDes(String cityDiscountDes) {
		this.cityDiscountDes = cityDiscountDes;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getKmsForGet() {
		return kmsForGet;
	}
	public void setKmsForGet(String kmsForGet) {
		this.kmsForGet = kmsForGet;
	}
	public String getKmsForReturn() {
		return kmsForReturn;
	}
	public void setKmsForReturn(String kmsForReturn) {
		this.kmsForReturn = kmsForReturn;
	}
	public String getRealityGetTime() {
		return realityGetTime;
	}
	public void setRealityGetTime(String realityGetTime) {
		this.realityGetTime = realityGetTime;
	}
	public String getRealityReturnTime() {
		return realityReturnTime;
	}
	public void setRealityReturnTime(String realityReturnTime) {
		this.realityReturnTime = realityReturnTime;
	}
	public String getKms() {
		return kms;
	}
	public void setKms(String kms) {
		this.kms = kms;
	}
	public String getCarNumber() {
		return carNumber;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getManufacturerName() {
		return manufacturerName;
	}
	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}
	public String getTypeDes() {
		return typeDes;
	}
	public void setTypeDes(String typeDes) {
		this.typeDes = typeDes;
	}
	/**
	 * The stored total as set; it is not derived from the cost fields.
	 */
	public String getTotalCost() {
		return totalCost;
	}
	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}
	public String getOtherCost() {
		return otherCost;
	}
	public void setOtherCost(String otherCost) {
		this.otherCost = otherCost;
	}
	public String getInsuranceCost() {
		return insuranceCost;
	}
	public void setInsuranceCost(String insuranceCost) {
		this.insuranceCost = insuranceCost;
	}
	public String getMaintenanceCost() {
		return maintenanceCost;
	}
	public void setMaintenanceCost(String maintenanceCost) {
		this.maintenanceCost = maintenanceCost;
	}
	public String getPenaltyCost() {
		return penaltyCost;
	}
	public void setPenaltyCost(String penaltyCost) {
		this.penaltyCost = penaltyCost;
	}
	public String getFestivalCost() {
		return festivalCost;
	}
	public void setFestivalCost(String festivalCost) {
		this.festivalCost = festivalCost;
	}
	public String getKmsCost() {
		return kmsCost;
	}
	public void setKmsCost(String kmsCost) {
		this.kmsCost = kmsCost;
	}
	public String getTimeCost() {
		return timeCost;
	}
	public void setTimeCost(String timeCost) {
		this.timeCost = timeCost;
	}
	public String getCityDiscountCost() {
		return cityDiscountCost;
	}
	public void setCityDiscountCost(String cityDiscountCost) {
		this.cityDiscountCost = cityDiscountCost;
	}
	public String getUseCost() {
		return useCost;
	}
	public void setUseCost(String useCost) {
		this.useCost = useCost;
	}
	/**
	 * Example: a never-set coupon cost reads as "" rather than null, and "5.00" reads back as
	 * "5.00".
	 */
	public String getUsableCuponCost() {
		return TextUtils.isEmpty(usableCuponCost)?"":usableCuponCost;
	}
	public void setUsableCuponCost(String usableCuponCost) {
		this.usableCuponCost = usableCuponCost;
	}
	public String getDiscountDes() {
		return discountDes;
	}
	public void setDiscountDes(String discountDes) {
		this.discountDes = discountDes;
	}
	public String getStartingPrice() {
		return startingPrice;
	}
	public void setStartingPrice(String startingPrice) {
		this.startingPrice = startingPrice;
	}
	/**
	 * Maps null or empty to "", the same as the merchant discount getters.
	 */
	public String getDescribe() {
		return TextUtils.isEmpty(describe)?"":describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	/**
	 * Returns "" for null or empty, so string comparisons on the result never meet null.
	 */
	public String getCalType() {
		return TextUtils.isEmpty(calType)?"":calType;
	}
	public void setCalType(String calType) {
		this.calType = calType;
	}

	public String getCrossCityCost() {
		return crossCityCost;
	}

	public void setCrossCityCost(String crossCityCost) {
		this.crossCityCost = crossCityCost;
	}

	public String getSitePrice() {
		return sitePrice;
	}

	public void setSitePrice(String sitePrice) {
		this.sitePrice = sitePrice;
	}

	public String getCommuteCost() {
		return commuteCost;
	}

	public void setCommuteCost(String commuteCost) {
		this.commuteCost = commuteCost;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getUseKms() {
		return useKms;
	}

	public void setUseKms(String useKms) {
		this.useKms = useKms;
	}
}
