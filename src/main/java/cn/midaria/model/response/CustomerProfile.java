/*
 * Customer profile reply: a few flags and numbers are plain fields, most personal data lives in
 * the customerData map and score data in userScore. Map getters go through getCustomerValue and
 * setters through putCustomerValue, so a value set is what the matching getter returns next.
 * Numeric getters parse the stored text and give 0 when it is absent or cannot be parsed.
 */
package cn.midaria.model.response;

import java.util.HashMap;
import java.util.Map;

public class CustomerProfile extends BaseResponse {
	private boolean isPeccancyRed;
	private boolean isRed;
	private String carStatus;
	private float activityRunKms = 0; // 活动覆盖公里数
	private float activityCarbon = 0; // 减碳量

	/**
	 * Kept as text; "0" until the reply sets it, and returned as is by isFree and getExemptCheck.
	 */
	private String isFree = "0";
	private String invitationMaxMoney;

	public String getInvitationMaxMoney() {
		return invitationMaxMoney;
	}

	public void setInvitationMaxMoney(String invitationMaxMoney) {
		this.invitationMaxMoney = invitationMaxMoney;
	}

	/**
	 * Score data read by getScoreValue and getLevel under the keys scoreValue and level.
	 */
	private Map<String, String> userScore = new HashMap<String, String>();

	/*
	 * 从服务器获取的顾客信息根据key值获取相应的值
	 */
	private Map<String, String> customerData = new HashMap<String, String>();

	public String getName() {
		return getCustomerValue(customerData, "name", "");
	}

	public void setName(String name) {
		putCustomerValue(customerData, "name", name);
	}

	public String getSex() {
		return getCustomerValue(customerData, "sex", "");
	}

	public int getScore() {
		String score = getCustomerValue(customerData, "score", "0");
		int result = 0;
		try {
			// A missing key yields null, which Integer.valueOf rejects with NumberFormatException,
			// so an absent or non-numeric score gives 0; for example "12a" gives 0.
			result = Integer.valueOf(score);
		} catch (NumberFormatException e) {
			// do nothing
		}
		return result;
	}

	public String getStatus() {
		return getCustomerValue(customerData, "status", "");
	}

	public void setStatus(String status) {
		putCustomerValue(customerData, "status", status);
	}

	public double getTotalBalance() {
		String totalBalance = getCustomerValue(customerData, "totalBalance", "0");
		double result = 0;
		// Needed because Double.valueOf(null) throws NullPointerException, which the catch below
		// does not handle; a non-empty map without this key returns null here.
		if (totalBalance == null) {
			return result;
		}
		try {
			result = Double.valueOf(totalBalance);
		} catch (NumberFormatException e) {
			// do nothing
		}
		return result;
	}

	public boolean isPeccancyRed() {
		return isPeccancyRed;
	}

	public boolean isRed() {
		return isRed;
	}

	public String getCarStatus() {
		return carStatus;
	}

	public void setCarStatus(String carStatus) {
		this.carStatus = carStatus;
	}

	public String getIdCard() {
		return getCustomerValue(customerData, "idCard", "");
	}

	public void setIdCard(String idCard) {
		putCustomerValue(customerData, "idCard", idCard);
	}

	public String getIcon() {
		return getCustomerValue(customerData, "icon", "");
	}

	public void setIcon(String icon) {
		putCustomerValue(customerData, "icon", icon);
	}

	public String getNickName() {
		return getCustomerValue(customerData, "nickName", "");
	}

	public String getExpireTime() {
		return getCustomerValue(customerData, "expireTime", "");
	}

	/**
	 * 活动信息：公里数
	 */
	public float getActivityRunKms() {
		return activityRunKms;
	}

	/**
	 * 活动信息：减碳量
	 */
	public float getActivityCarbon() {
		return activityCarbon;
	}

	public String isFree() {
		return isFree;
	}
	
	public String getScoreValue() {
		
		String scoreValue = "0";
		// A null map, a missing value or an empty value all give "0"; for example {"scoreValue":
		// ""} gives "0".
		if(userScore != null){
			scoreValue = userScore.get("scoreValue");
			if(scoreValue != null && scoreValue.length() > 0){
				
			}else{
				scoreValue = "0";
			}
		}

		return scoreValue;
	}

	public String getLevel() {
		String level = "0";
		// Same rule as getScoreValue, for the level key: null map, missing or empty value all give
		// "0".
		if(userScore != null){
			level = userScore.get("level");
			if(level != null && level.length() > 0){
				
			}else{
				level = "0";
			}
		}
		return level;
	}

	private String getCustomerValue(Map<String, String> customerData, String key, String defaultV) {
		// The default applies only when the map is null or empty; once it holds any key, a missing
		// key returns null instead, so after setName alone getSex() returns null.
		if (customerData == null || customerData.isEmpty()) {
			return defaultV;
		} else {
			return customerData.get(key);
		}
	}

	private void putCustomerValue(Map<String, String> customerData, String key, String value) {
		// A null map drops the value, and the matching getter then returns its default.
		if (customerData != null) {
			customerData.put(key, value);
		}
	}

	/*
	 * The names below are the ones the profile screens (MeActivity, MyReserveFragment) use for the
	 * same data: head image = icon, real name = name, certification = status, car owner status =
	 * carStatus, exempt check = isFree, wallet prompt = isRed, mileage / energy saving = the
	 * activity kilometres / carbon, VIP level = userScore level, reserve balance = totalBalance.
	 */

	public String getHeadUrl() {
		return getIcon();
	}

	public void setHeadUrl(String headUrl) {
		setIcon(headUrl);
	}

	public String getRealName() {
		return getName();
	}

	public void setRealName(String realName) {
		setName(realName);
	}

	public String getCertification() {
		return getStatus();
	}

	public void setCertification(String certification) {
		setStatus(certification);
	}

	public String getCarOwnerStatus() {
		return getCarStatus();
	}

	public void setCarOwnerStatus(String carOwnerStatus) {
		setCarStatus(carOwnerStatus);
	}

	public String getZodiac() {
		return getCustomerValue(customerData, "zodiac", "");
	}

	public void setZodiac(String zodiac) {
		putCustomerValue(customerData, "zodiac", zodiac);
	}

	public String getExemptCheck() {
		return isFree();
	}

	public boolean hasWalletPrompt() {
		return isRed();
	}

	public float getMileage() {
		return getActivityRunKms();
	}

	public float getEnergySaving() {
		return getActivityCarbon();
	}

	public String getVipLevel() {
		return getLevel();
	}

	public double getReserveBalance() {
		return getTotalBalance();
	}
}
