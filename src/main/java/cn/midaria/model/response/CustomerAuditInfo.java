package cn.midaria.model.response;

import java.util.HashMap;
import java.util.Map;

/**
 * 顾客审核信息
 */
public class CustomerAuditInfo extends BaseResponse {

	/*
	 * 从服务器获取的顾客信息根据key值获取相应的值
	 */
	private Map<String, String> customerData = new HashMap<String, String>();

	/**
	 * 审核状态
	 */
	public String getStatus() {
		// Returns "" when there is no customer data or no status value.
		return getCustomerValue(customerData, "status", "");
	}

	/**
	 * @return 车主姓名
	 */
	public String getName() {
		return getCustomerValue(customerData, "name", "");
	}

	/**
	 * @return 车主身份证
	 */
	public String getIdCard() {
		return getCustomerValue(customerData, "idCard", "");
	}

	/**
	 * @return 车主审核未通过备注原因
	 */
	public String getCheckRemarks() {
		return getCustomerValue(customerData, "checkRemarks", "");
	}

	/**
	 * @return 车主档案号
	 */
	public String getFileNumber() {
		return getCustomerValue(customerData, "fileNumber", "");
	}

	/**
	 * @return 车主身份证反面地址
	 */
	public String getIdcardReverseImg() {
		return getCustomerValue(customerData, "idcardReverseImg", "");
	}

	/**
	 * @return 身份证反面是否通过
	 */
	public String getIdcardReversePass() {
		// The Pass getters return the stored text unchanged; no value is turned into a boolean
		// here.
		return getCustomerValue(customerData, "idcardReversePass", "");
	}

	/**
	 * @return 车主身份证正面地址
	 */
	public String getIdcardFrontImg() {
		return getCustomerValue(customerData, "idcardFrontImg", "");
	}

	/**
	 * @return 身份证正面是否通过
	 */
	public String getIdcardFrontPass() {
		return getCustomerValue(customerData, "idcardFrontPass", "");
	}

	/**
	 * @return 车主下载驾驶证地址
	 */
	public String getDrivecardImg() {
		return getCustomerValue(customerData, "drivecardImg", "");
	}

	/**
	 * @return 驾驶证是否通过
	 */
	public String getDrivecardPass() {
		return getCustomerValue(customerData, "drivecardPass", "");
	}

	/**
	 * @return 车主下载行驶证地址
	 */
	public String getDrivecardEctypeImg() {
		return getCustomerValue(customerData, "drivecardEctypeImg", "");
	}

	/**
	 * @return 行驶证是否通过
	 */
	public String getDrivecardEctypePass() {
		return getCustomerValue(customerData, "drivecardEctypePass", "");
	}

	/**
	 * @return 车主手持身份证地址
	 */
	public String getIdcardHoldImg() {
		return getCustomerValue(customerData, "idcardHoldImg", "");
	}

	/**
	 * @return 车主手持身份证是否通过
	 */
	public String getIdcardHoldPass() {
		return getCustomerValue(customerData, "idcardHoldPass", "");
	}

	/**
	 * The default is used for a null or empty map, and when the key has no value.
	 */
	private String getCustomerValue(Map<String, String> customerData, String key, String defaultV) {
		if (customerData == null || customerData.isEmpty()) {
			return defaultV;
		} else {
			String value = customerData.get(key);
			return value == null ? defaultV : value;
		}
	}

	private void putCustomerValue(Map<String, String> customerData, String key, String value) {
		if (customerData != null) {
			customerData.put(key, value);
		}
	}

}
