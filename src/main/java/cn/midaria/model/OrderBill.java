/*
 * Serializable bill for an order, with mostly string fields covering vehicle, pickup and return
 * sites and times, distances, prices, cost components and discount texts. Its fields largely
 * mirror those of OrderInfo. Four getters, for merchant discount description and name, calType and
 * describe, turn a null or empty value into an empty string. Every other getter returns the stored
 * value, which may be null. Amounts are kept as strings, and no total is computed from its parts
 * here.
 */
package cn.midaria.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBill implements Serializable {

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
	 * Read through getCalType, which maps null or empty to "".
	 */
	private String calType;
	/**
	 * 车辆ID
	 */
	private String carId;
	/**
	 * 公里
	 */
	private String kms;
	/**
	 * 价格类型
	 */
	private String priceTypeId;
	/**
	 * 价格类型名称
	 */
	private String priceTypeName;
	/**
	 * 价格类型表名
	 */
	private String priceTypeTableName;
	/**
	 * 车类型说明
	 */
	private String typeDes;
	/**
	 * 实际还车网点ID
	 */
	private String relityReturnSiteId;
	/**
	 * 实际取车网点ID
	 */
	private String relityGetSiteId;
	/**
	 * Returned raw by getRedShare, so it is null until set.
	 */
	private String redShare;
	/**
	 * 实际还车时间
	 */
	private String realityReturnTime;
	private String minutePrice;
	/**
	 * 返程里程
	 */
	private String kmsForReturn;
	/**
	 * 实际取车网点name
	 */
	private String relityGetSiteName;
	/**
	 * 实际取车时间
	 */
	private String realityGetTime;
	private String midariaMoney;
	/**
	 * 抵用券余额
	 */
	private String couponBalance;
	/**
	 * 取车公里数
	 */
	private String kmsForGet;
	/**
	 * Typed as Object, so any value can be stored. Because the class is Serializable, the stored
	 * value must itself be serializable, or writing the bill out fails with
	 * NotSerializableException.
	 */
	private Object couponId;
	private String perKms;
	/**
	 * Order status kept as a string; no set of allowed values is checked here.
	 */
	private String orderStatus;
	/**
	 * 车辆类型
	 */
	private String typeName;
	/**
	 * 费用
	 */
	private String payMoney;
	/**
	 * 保险费用
	 */
	private String insuranceCost;
	/**
	 * 保养费用
	 */
	private String maintenanceCost;
	/**
	 * 车牌
	 */
	private String carNumber;
	/**
	 * 制造商
	 */
	private String manufacturerName;
	/**
	 * 实际还车网点名称
	 */
	private String relityReturnSiteName;
	/**
	 * 总费用
	 */
	private String totalCost;
	/**
	 * 其他费用
	 */
	private String otherCost;
	/**
	 * 罚金
	 */
	private String penaltyCost;
	/**
	 * 费用
	 */
	private String festivalCost;
	/**
	 * Cost parts are stored as strings exactly as set; this class never parses them or adds them
	 * up.
	 */
	private String kmsCost;
	private String timeCost;
	private String cityDiscountCost;
	/**
	 * 使用费用
	 */
	private String useCost;
	private String useTime;
	private String useKms;
	private String commuteCost;// 通勤费
	/**
	 * 跨城费用
	 */
	private String crossCityCost;
	private String sitePrice;
	private String startingPrice;
	private String discountDes;
	private String cityDiscountDes;
	/**
	 * May be null if never set; the getter hands back this same list object.
	 */
	private ArrayList<String> discountDesList;

	/**
	 * Example: a stored null or "" reads back as "", and "10% off" reads back unchanged.
	 */
	public String getMerDiscontDesc() {
		return TextUtils.isEmpty(merDiscontDesc) ? "" : merDiscontDesc;
	}

	public void setMerDiscontDesc(String merDiscontDesc) {
		this.merDiscontDesc = merDiscontDesc;
	}

	public String getMerDiscontName() {
		return TextUtils.isEmpty(merDiscontName) ? "" : merDiscontName;
	}

	public void setMerDiscontName(String merDiscontName) {
		this.merDiscontName = merDiscontName;
	}

	/**
	 * Same empty-string mapping as getMerDiscontDesc, so callers can compare the result without a
	 * null check.
	 */
	public String getCalType() {
		return TextUtils.isEmpty(calType) ? "" : calType;
	}

	public void setCalType(String calType) {
		this.calType = calType;
	}

	/**
	 * Returns "" for a null or empty description, otherwise the stored text.
	 */
	public String getDescribe() {
		return TextUtils.isEmpty(describe) ? "" : describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	/**
	 * Unlike the four defaulting getters above, this and the remaining getters return null when
	 * the field was never set.
	 */
	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getKms() {
		return kms;
	}

	public void setKms(String kms) {
		this.kms = kms;
	}

	public String getPriceTypeTableName() {
		return priceTypeTableName;
	}

	public void setPriceTypeTableName(String priceTypeTableName) {
		this.priceTypeTableName = priceTypeTableName;
	}

	public String getTypeDes() {
		return typeDes;
	}

	public void setTypeDes(String typeDes) {
		this.typeDes = typeDes;
	}

	public String getRelityReturnSiteId() {
		return relityReturnSiteId;
	}

	public void setRelityReturnSiteId(String relityReturnSiteId) {
		this.relityReturnSiteId = relityReturnSiteId;
	}

	public String getRelityGetSiteId() {
		return relityGetSiteId;
	}

	public void setRelityGetSiteId(String relityGetSiteId) {
		this.relityGetSiteId = relityGetSiteId;
	}

	public String getRedShare() {
		return redShare;
	}

	public void setRedShare(String redShare) {
		this.redShare = redShare;
	}

	public String getRealityReturnTime() {
		return realityReturnTime;
	}

	public void setRealityReturnTime(String realityReturnTime) {
		this.realityReturnTime = realityReturnTime;
	}

	public String getMinutePrice() {
		return minutePrice;
	}

	public void setMinutePrice(String minutePrice) {
		this.minutePrice = minutePrice;
	}

	public String getKmsForReturn() {
		return kmsForReturn;
	}

	public void setKmsForReturn(String kmsForReturn) {
		this.kmsForReturn = kmsForReturn;
	}

	public String getPriceTypeId() {
		return priceTypeId;
	}

	public void setPriceTypeId(String priceTypeId) {
		this.priceTypeId = priceTypeId;
	}

	public String getRelityGetSiteName() {
		return relityGetSiteName;
	}

	public void setRelityGetSiteName(String relityGetSiteName) {
		this.relityGetSiteName = relityGetSiteName;
	}

	public String getPriceTypeName() {
		return priceTypeName;
	}

	public void setPriceTypeName(String priceTypeName) {
		this.priceTypeName = priceTypeName;
	}

	public String getRealityGetTime() {
		return realityGetTime;
	}

	public void setRealityGetTime(String realityGetTime) {
		this.realityGetTime = realityGetTime;
	}

	public String getMidariaMoney() {
		return midariaMoney;
	}

	public void setMidariaMoney(String midariaMoney) {
		this.midariaMoney = midariaMoney;
	}

	public String getCouponBalance() {
		return couponBalance;
	}

	public void setCouponBalance(String couponBalance) {
		this.couponBalance = couponBalance;
	}

	public String getKmsForGet() {
		return kmsForGet;
	}

	public void setKmsForGet(String kmsForGet) {
		this.kmsForGet = kmsForGet;
	}

	/**
	 * Callers get an Object and must check its runtime type before use.
	 */
	public Object getCouponId() {
		return couponId;
	}

	public void setCouponId(Object couponId) {
		this.couponId = couponId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPerKms() {
		return perKms;
	}

	public void setPerKms(String perKms) {
		this.perKms = perKms;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getManufacturerName() {
		return manufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public String getRelityReturnSiteName() {
		return relityReturnSiteName;
	}

	public void setRelityReturnSiteName(String relityReturnSiteName) {
		this.relityReturnSiteName = relityReturnSiteName;
	}

	/**
	 * Returns the stored total as set, not a sum of the cost fields.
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

	public String getCityDiscountDes() {
		return cityDiscountDes;
	}

	public void setCityDiscountDes(String cityDiscountDes) {
		this.cityDiscountDes = cityDiscountDes;
	}

	/**
	 * Returns the stored list itself, so edits by the caller change this bill's list.
	 */
	public ArrayList<String> getDiscountDesList() {
		return discountDesList;
	}

	/**
	 * Keeps the given list reference rather than a copy.
	 */
	public void setDiscountDesList(ArrayList<String> discountDesList) {
		this.discountDesList = discountDesList;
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
