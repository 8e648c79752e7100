/*
 * Holds the common client parameters: fixed values set in the constructor, a user token set
 * separately, and a lazily created map of request-specific string parameters.
 */
package cn.midaria.callback;

import android.content.Context;

import cn.midaria.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端公共参数
 */
public class CommonParams {
	
	/**
	 * Taken once at construction, so a reused instance keeps its creation time unless setTimestamp
	 * is called.
	 */
	private String timestamp;
	
	private String apiVersion;
	
	private String clientType;
	
	private String signMethod;
	
	private String format;
	
	private String appKey;
	
	/**
	 * Not set by the constructor; stays null until setUserToken is called.
	 */
	private String userToken;
	
	/**
	 * Null until the first putParam or setBody, so getBody returns null when nothing was added.
	 */
	private Map<String, String> body;
	
	
	
	
	/**
	 * The context argument is not read.
	 */
	public CommonParams(Context context){
		
		this.timestamp = DateUtils.getTimestamp();
		this.apiVersion = "4.5.3";
		this.clientType = "android";
		this.signMethod = "md5";
		this.format = "json";
		this.appKey = "car";
	}
	
	/**
	 * A later put with the same key overwrites the earlier value.
	 */
	public void putParam(String key, String value){
		
		if(body == null){
			body = new HashMap<String, String>();
		}
		
		body.put(key, value);
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getSignMethod() {
		return signMethod;
	}

	public void setSignMethod(String signMethod) {
		this.signMethod = signMethod;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}


	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public Map<String, String> getBody() {
		return body;
	}

	/**
	 * Replaces any map built by putParam; later putParam calls write into this map, so it must be
	 * mutable.
	 */
	public void setBody(Map<String, String> body) {
		this.body = body;
	}
}
