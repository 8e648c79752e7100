/*
 * Serializable bundle of payment parameters: client and app version strings, a code with its
 * description, a subject, order and coupon ids, a fee string, a storage id, an int field
 * midariaPayFromActivity and a title. orderId and couponId start as empty strings, while the other
 * string fields start null. No field is validated.
 */
package cn.midaria.model;

import java.io.Serializable;

public class PayRequest implements Serializable {

	private String appClient;
	private String appVersion;
	private String code;
	private String subject;
	/**
	 * Starts as "" rather than null, so reading it before any setter gives an empty string;
	 * setOrderId(null) still stores null.
	 */
	private String orderId = "";
	/**
	 * Same empty-string start as orderId.
	 */
	private String couponId = "";
	private String codeDesc;
	/**
	 * Fee kept as a string; no number parsing or format check happens here.
	 */
	private String payFee;
	private String storageId;
	/**
	 * Defaults to 0 when never set; no meanings for its values are defined in this class.
	 */
	private int midariaPayFromActivity;
	private String midariaPayTitle;
	public String getMidariaPayTitle() {
		return midariaPayTitle;
	}

	public void setMidariaPayTitle(String midariaPayTitle) {
		this.midariaPayTitle = midariaPayTitle;
	}

	public int getMidariaPayFromActivity() {
		return midariaPayFromActivity;
	}

	public void setMidariaPayFromActivity(int midariaPayFromActivity) {
		this.midariaPayFromActivity = midariaPayFromActivity;
	}

	public String getStorageId() {
		return storageId;
	}

	public void setStorageId(String storageId) {
		this.storageId = storageId;
	}

	public String getPayFee() {
		return payFee;
	}

	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}

	public String getAppClient() {
		return appClient;
	}

	public void setAppClient(String appClient) {
		this.appClient = appClient;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}



}
