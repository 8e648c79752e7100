/*
 * Runs voiceprint training, verification and model query or deletion for the logged-in user
 * through one SpeakerVerifier held in a field. Training first asks the service for a password
 * list, joins it with dashes, then starts listening for those words; verification generates an
 * eight-digit password and listens at once. Each request clears the verifier's parameters before
 * setting its own, since the same object carries settings between calls. Without an auth id built
 * from the session, the caller is sent an error and no training, verification or model request
 * starts.
 */
package cn.midaria.service.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import cn.midaria.UserSession;
import cn.midaria.util.StringUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeakerVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞声纹识别管理器
 */
public class VoiceprintManager {
	private static final int OP_QUERY = 1;
	private static final int OP_DELETE = 2;

	private SpeakerVerifier speakerVerifier;
	private Context context;
	/**
	 * Set by the init callback, true only for error code 0, or set true directly when an existing
	 * verifier is reused.
	 */
	private boolean initialized = false;
	/**
	 * Passed as isv_audio_path when training; getAudioPath returns it.
	 */
	private String trainAudioPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/midaria/isv/train_voice.pcm";

	/**
	 * Sent as pwdt on fetch, train, verify and model requests; getPwdType returns it parsed as 3.
	 */
	private static final String PWD_TYPE = "3";
	/**
	 * Sent as rgn only when fetching passwords and training.
	 */
	private static final String REGION = "3";

	public VoiceprintManager(Context ctx) {
		context = ctx;
		// An existing verifier is reused; only when none exists is one created with the
		// application context.
		speakerVerifier = SpeakerVerifier.getVerifier();
		if (speakerVerifier == null) {
			speakerVerifier = SpeakerVerifier.createVerifier(
					ctx.getApplicationContext(), new InitListener() {
						@Override
						public void onInit(int errCode) {
							if (errCode == 0) {
								initialized = true;
							} else {
								initialized = false;
							}
						}
					});
		} else {
			initialized = true;
		}
	}

	public String getAudioPath() {
		return trainAudioPath;
	}

	public int getPwdType() {
		return Integer.parseInt(PWD_TYPE);
	}

	/**
	 * User 42 gives "ek42"; an empty user id yields "", which each caller treats as no logged-in
	 * user.
	 */
	private String buildAuthId() {
		String userId = UserSession.getInstance().getUserId();
		if (StringUtils.isEmpty(userId)) {
			return "";
		} else {
			return "ek" + userId;
		}
	}

	/**
	 * 获取训练用的密码组
	 */
	private void fetchPasswords(final FetchPasswordListener fetchPwdListener) {
		// 取消前次会话
		cancel();

		// 清空参数
		resetParams();

		// 设置参数
		speakerVerifier.setParameter("pwdt", PWD_TYPE);
		speakerVerifier.setParameter("rgn", REGION);

		// The list lives in this listener: each buffer that parses replaces it, and one that fails
		// to parse leaves the earlier list.
		speakerVerifier.getPasswordList(new SpeechListener() {
			List<String> passwords = new ArrayList<String>();

			@Override
			public void onEvent(int eventType, Bundle params) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
				try {
					String[] pwdArray = parsePasswords(buffer);
					passwords.clear();
					passwords.addAll(Arrays.asList(pwdArray));
				} catch (SpeechError e) {
					// 解析失败时保留原有密码列表
				}
			}

			@Override
			public void onCompleted(SpeechError error) {
				PasswordResult pwdResult = new PasswordResult();
				// Success needs no error (null or code 0) and a non-empty list; otherwise
				// errorCode stays -1 unless the SDK error supplies one, so an error-free reply
				// with no passwords still fails.
				if ((error == null || error.getErrorCode() == 0)
						&& !passwords.isEmpty()) {
					if (fetchPwdListener != null) {
						pwdResult.setErrorCode(0);
						pwdResult.setErrorDescription("success");
						pwdResult.setPasswords(passwords);
						fetchPwdListener.onPasswordsFetched(pwdResult);
					}
				} else if (fetchPwdListener != null) {
					if (error != null) {
						pwdResult.setErrorCode(error.getErrorCode());
						pwdResult.setErrorDescription(error.getErrorDescription());
					}
					fetchPwdListener.onPasswordsFetched(pwdResult);
				}
			}
		});
	}

	/**
	 * 解析返回数据产生对应的密码数组
	 * 
	 * @throws SpeechError
	 */
	private String[] parsePasswords(byte[] data) throws SpeechError {
		// Decoded with the platform default charset. The reply needs a num_pwd array of non-empty
		// strings, e.g. {"num_pwd":["1234","5678"]}; a missing key, empty element or bad JSON
		// becomes a SpeechError.
		String result = new String(data);

		try {
			JSONObject object = new JSONObject(result);
			if (!object.has("num_pwd")) {
				throw new SpeechError(new Exception(
						"No found num_pwd when parsing data."));
			}

			JSONArray pwdJArray = object.optJSONArray("num_pwd");
			String[] pwdArray = new String[pwdJArray.length()];
			for (int i = 0; i < pwdJArray.length(); ++i) {
				String pwd = (String) pwdJArray.get(i);
				if (StringUtils.isEmpty(pwd)) {
					throw new SpeechError(new Exception(
							"Has an invalid element in data for trainning."));
				}
				pwdArray[i] = pwd;
			}

			return pwdArray;

		} catch (JSONException e) {
			e.printStackTrace();
			throw new SpeechError(e);
		}
	}

	/**
	 * 声纹注册（训练）
	 */
	public void train(final VerifyPasswordListener listener) {
		// The auth id is read before the fetch but checked only in its callback, so the password
		// request goes out even without a user.
		final String authId = buildAuthId();
		fetchPasswords(new FetchPasswordListener() {

			@Override
			public void onPasswordsFetched(PasswordResult result) {
				if (StringUtils.isEmpty(authId) || !result.isSuccess()) {
					if (listener != null) {
						listener.onError(new SpeechError(new Exception(
								"Auth id or PWD for trainning is null!")));
					}
				} else {
					// E.g. ["1234","5678","9012"] becomes "1234-5678-9012", the text to read.
					startTraining(authId, result.joinPasswords("-"), listener);
				}
			}

		});
	}

	/**
	 * 开始训练
	 */
	private void startTraining(String authId, String pwdForTrainning,
			VerifyPasswordListener listener) {
		// 清空参数
		resetParams();

		// 设置训练模式参数
		speakerVerifier.setParameter("isv_audio_path",
				trainAudioPath);
		// resetParams dropped the fetch settings, so pwdt and rgn are set again here.
		speakerVerifier.setParameter("ptxt", pwdForTrainning);
		speakerVerifier.setParameter("auth_id", authId);
		speakerVerifier.setParameter("sst",
				"train");
		speakerVerifier.setParameter("pwdt", PWD_TYPE);// 设置密码类型数字
		speakerVerifier.setParameter("rgn", REGION);// rgn 设置数字密码注册段数

		// The listener gets the password before listening starts, so it can show what to speak.
		listener.onPasswordChosen(pwdForTrainning);
		speakerVerifier.startListening(listener);
	}

	/**
	 * 声纹验证
	 */
	public void verify(final VerifyPasswordListener listener) {
		final String authId = buildAuthId();
		if (StringUtils.isEmpty(authId)) {
			if (listener != null) {
				listener.onError(new SpeechError(new Exception(
						"Auth id or PWD for trainning is null!")));
			}
		} else {
			// 生成8位随机数字密码
			String verifyPwd = speakerVerifier.generatePassword(8);
			listener.onPasswordChosen(verifyPwd);

			// 清空参数
			resetParams();
			// Verification records to verify.pcm and sets no rgn.
			speakerVerifier.setParameter("isv_audio_path",
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/midaria/isv/verify.pcm");

			speakerVerifier = SpeakerVerifier.getVerifier();
			// 设置验证模式
			speakerVerifier.setParameter("sst",
					"verify");
			speakerVerifier.setParameter("ptxt", verifyPwd);
			speakerVerifier.setParameter("auth_id", authId);
			speakerVerifier.setParameter("pwdt", PWD_TYPE);
			// 开始验证
			speakerVerifier.startListening(listener);
		}
	}

	/**
	 * 查询已经注册的模型
	 */
	public void queryModel(final ModelCallback listener) {
		sendModelOperation(OP_QUERY, listener);
	}

	/**
	 * 删除模型
	 */
	public void deleteModel(final ModelCallback listener) {
		sendModelOperation(OP_DELETE, listener);
	}

	/**
	 * Any type other than query or delete throws before the auth id is checked; with no auth id
	 * the listener gets code -1 and nothing is sent.
	 */
	private void sendModelOperation(int type, final ModelCallback listener) {
		String cmd = "";
		switch (type) {
		case OP_QUERY:
			cmd = "que";
			break;
		case OP_DELETE:
			cmd = "del";
			break;
		default:
			throw new IllegalStateException("It's not supported model operation.");

		}
		
		
		
		String authId = buildAuthId();
		if (StringUtils.isEmpty(authId)) {
			if (listener != null) {
				ModelResult res = new ModelResult();
				res.setErrorCode(-1);
				listener.onResult(res);
			}
		} else {
			resetParams();
			speakerVerifier.setParameter("pwdt", PWD_TYPE);
			// The reply buffer fills in ret and cmd, a JSON error leaves code -1, and a non-zero
			// SDK error in onCompleted overrides code and description before the single callback.
			speakerVerifier.sendRequest(cmd, authId, new SpeechListener() {
				ModelResult result = new ModelResult();

				@Override
				public void onEvent(int eventType, Bundle params) {

				}

				@Override
				public void onBufferReceived(byte[] data) {
					String jsonText = new String(data);

					try {
						JSONObject object = new JSONObject(jsonText);
						// Shadows the request's cmd and holds what the reply echoes.
						String cmd = object.getString("cmd");
						int ret = object.getInt("ret");
						result.setErrorCode(ret);
						result.setCmd(cmd);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onCompleted(SpeechError error) {
					if (error != null && error.getErrorCode() != 0) {
						result.setErrorCode(error.getErrorCode());
						result.setErrorDescription(error.getErrorDescription());
					}

					if (listener != null) {
						listener.onResult(result);
					}
				}
			});
		}
	}

	/**
	 * Each request relies on this to clear settings left on the shared verifier by the previous
	 * operation.
	 */
	private void resetParams() {
		speakerVerifier.setParameter("params", null);
	}

	/**
	 * 释放
	 */
	public void release() {
		// 停止并销毁声纹识别对象
		if (speakerVerifier != null) {
			speakerVerifier.stopListening();
			speakerVerifier.destroy();
		}
	}

	/**
	 * 取消
	 */
	public void cancel() {
		// fetchPasswords calls this first, so a running session is cancelled before a new fetch.
		speakerVerifier.cancel();
	}
}
