package cn.midaria.callback;

import android.content.Context;

import cn.midaria.model.BaseResponse;

/**
 * 针对返回类型是BaseResponse的子类时的回调封装
 */

public class ApiResponseCallback extends ApiResponseListener {

    @Override
    public void onResponse(Object result) {
        // The cast is unconditional, so a result that is not a BaseResponse throws
        // ClassCastException. A null result passes the cast.
        handleResponse((BaseResponse) result);
    }

    public ApiResponseCallback(Context context,ApiCallback<? extends BaseResponse> delegateListener) {
        super(context,delegateListener);
    }

    @Override
    public void handleResponse(BaseResponse response) {
        if (response != null && response.getMsg() != null) {
            // A reply with the backend's msg block goes the listener's way: the re-login check,
            // then onSuccess or onFailure by its success flag.
            super.handleResponse(response);
        } else if (response != null) {
            // A reply without one (the recognition hosts) goes to onSuccess. When delegate is
            // null, it is dropped without any callback.
            if (delegate != null) {
                delegate.onSuccess(response);
            }
        } else {
            if (delegate != null) {
                delegate.onFailure(response);
            }
        }
    }
}
