/*
 * Holds one boolean check result, read via isCheck(); false by default.
 */
package cn.midaria.model.response;

/**
 * 验证结果
 * 
 */
public class CheckResult extends BaseResponse {
	private boolean check;

	public boolean isCheck() {
		return check;
	}
}
