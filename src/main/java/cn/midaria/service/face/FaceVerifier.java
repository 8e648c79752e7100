/*
 * Sends face verification and deletion requests for the logged-in user through one FaceRequest,
 * and turns JSON replies into success or failure callbacks. Each request first checks that an auth
 * id can be built from the session; without one the caller gets an error at once and nothing is
 * sent. Request methods set auth_id and sst on the shared FaceRequest before sendRequest, and the
 * parse methods read the buffers those requests return.
 */
package cn.midaria.service.face;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.midaria.UserSession;
import cn.midaria.util.StringUtils;
import cn.midaria.widget.LoadingDialog;

import com.iflytek.cloud.FaceRequest;
import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸验证工具
 */
public class FaceVerifier {
	protected LoadingDialog loadingDialog = null;
	private FaceRequest faceRequest;
	private Context context;

	public FaceVerifier(Context mContext) {
		this.context = mContext;
		this.faceRequest = new FaceRequest(mContext);
	}

	/**
	 * The auth id is the session user id with an "ek" prefix, e.g. user 42 gives "ek42"; an empty
	 * user id yields "", which every request method treats as no logged-in user.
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
	 * 删除人脸
	 */
	public void deleteFace(byte[] imageData, RequestListener listener) {
		if (TextUtils.isEmpty(buildAuthId())) {
			listener.onCompleted(new SpeechError(-1, "用户id不存在"));
			return;
		}

		faceRequest.setParameter("auth_id", buildAuthId());
		faceRequest.setParameter("sst", "reg");
		faceRequest.setParameter("property", "del");
		faceRequest.sendRequest(imageData, listener);
	}

	/**
	 * 直接发起人脸验证请求
	 */
	public void verifyFace(final FaceCallback listener) {
		if (TextUtils.isEmpty(buildAuthId())) {
			listener.onFailure("用户id不存在");
			return;
		}

		faceRequest.setParameter("auth_id", buildAuthId());
		faceRequest.setParameter("sst", "verify");
		// No image is sent, and the outcome comes from the callbacks: any event or buffer counts
		// as success, error 10116 is a failure, any other error is success, and a null error
		// reports nothing, so onSuccess can fire more than once.
		faceRequest.sendRequest(null, new RequestListener() {

			@Override
			public void onEvent(int eventType, Bundle params) {
				listener.onSuccess();
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
				listener.onSuccess();
			}

			@Override
			public void onCompleted(SpeechError error) {
				if (error != null) {
					switch (error.getErrorCode()) {
					// 人脸模型不存在
					case 10116:
						listener.onFailure("不存在");
						break;
					default:
						listener.onSuccess();
						break;
					}
				}
			}
		});
	}

	/**
	 * 验证人脸
	 */
	public void verifyFaceData(byte[] imageData, RequestListener listener) {
		if (TextUtils.isEmpty(buildAuthId())) {
			listener.onCompleted(new SpeechError(-1, "用户id不存在"));
			return;
		}

		faceRequest.setParameter("auth_id", buildAuthId());
		faceRequest.setParameter("sst", "verify");
		faceRequest.sendRequest(imageData, listener);
	}

	/**
	 * 解析验证结果
	 */
	public void parseVerifyResult(byte[] buffer, FaceCallback listener){
		String result;
		try {
			// Success needs ret 0, rst "success" and verf true; a non-zero ret or other rst gives
			// 验证失败 and verf false gives 验证不通过. Malformed JSON also reports failure, while an
			// encoding error only prints the trace and calls no callback.
			result = new String(buffer, "utf-8");
			JSONObject object = new JSONObject(result);
			int ret = object.getInt("ret");
			if (ret != 0) {
				listener.onFailure("验证失败");
				return;
			}
			if ("success".equals(object.get("rst"))) {
				if (object.getBoolean("verf")) {
					listener.onSuccess();
				} else {
					listener.onFailure("验证不通过");
				}
			} else {
				listener.onFailure("验证失败");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onFailure("验证失败");
		}
	}
	
	/**
	 * 解析注册结果
	 */
	public void parseRegisterResult(byte[] buffer, FaceCallback listener){
		String result;
		try {
			// Same checks as verification without the verf field: ret must be 0 and rst "success";
			// an encoding error calls no callback.
			result = new String(buffer, "utf-8");
			JSONObject object = new JSONObject(result);
			int ret = object.getInt("ret");
			if (ret != 0) {
				listener.onFailure("注册失败");
				return;
			}
			
			if ("success".equals(object.get("rst"))) {
				listener.onSuccess();
			} else {
				listener.onFailure("注册失败");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onFailure("注册失败");
		}
	}

}
