/*
 * Read-only response holding a push message name, an int row value and a PushMessage record; none
 * of the three fields has a setter.
 */
package cn.midaria.model.response;

import cn.midaria.model.PushMessage;

public class PushMsgInfo extends BaseResponse {
	private String pushMsgName;
	private int pushMsgRow;
	private PushMessage record;

	
	public String getPushMsgName() {
		return pushMsgName;
	}

	public int getPushMsgRow() {
		return pushMsgRow;
	}

	public PushMessage getRecord() {
		return record;
	}

}
