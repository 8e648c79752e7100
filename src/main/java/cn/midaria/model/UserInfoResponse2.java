/*
 * Response type extending BaseResponse that carries one AccountStatus as its data payload.
 */
package cn.midaria.model;

public class UserInfoResponse2 extends BaseResponse {

	private AccountStatus data;

	public AccountStatus getData() {
		return data;
	}

	public void setData(AccountStatus data) {
		this.data = data;
	}

}
