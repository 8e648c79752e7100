/*
 * Exposes customer fields such as name, sex, age and idCard by looking up fixed keys in one string
 * map; every getter goes through getValue.
 */
package cn.midaria.model.response;

import java.util.HashMap;
import java.util.Map;

public class CustomerDataMap extends BaseResponse {
	
	/**
	 * Package-private, and may be null until ensureDataMap first runs.
	 */
	Map<String, String> data;
	
	/**
	 * Puts an empty map in place of a null one, so later lookups return null instead of throwing.
	 */
	private void ensureDataMap () {
		if (data == null) {
			data = new HashMap<String, String>();
		}
	}
	
	/**
	 * Gives null for any key the map lacks, so every getter may return null.
	 */
	private String getValue (String key) {
		ensureDataMap();
		return data.get(key);
	}
	
	public String getStatus() {
		return getValue("status");
	}
	
	public String getName() {
		return getValue("name");
	}
	
	public String getSex() {
		return getValue("sex");
	}
	
	public String getAge() {
		return getValue("age");
	}
	
	public String getEmail() {
		return getValue("email");
	}
	
	public String getAddress() {
		return getValue("address");
	}
	
	public String getWorkUnit() {
		return getValue("workUnit");
	}
	
	public String getIndustry() {
		return getValue("industry");
	}
	
	public String getIdCard() {
		return getValue("idCard");
	}
}
