/*
 * Callback that receives the outcome of a password-list fetch as a PasswordResult.
 */
package cn.midaria.service.voice;

public interface FetchPasswordListener {
	void onPasswordsFetched(PasswordResult pwdResult);
}
