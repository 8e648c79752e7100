/*
 * Response whose data is an inner WaitTime holding one wait time string; setMsg stores the object
 * that getData returns.
 */
package cn.midaria.model.response;

public class WaitTimeResult extends BaseResponse {
	
	private WaitTime data;

	public WaitTime getData() {
		return data;
	}
	
	public void setMsg(WaitTime data) {
		this.data = data;
	}

	/**
	 * Non-static, so creating one in code needs an enclosing WaitTimeResult instance.
	 */
	public class WaitTime {
		private String waitTime;

		public String getWaitTime() {
			return waitTime;
		}
		
		public void setWaitTime(String waitTime) {
			this.waitTime = waitTime;
		}
	}
}
