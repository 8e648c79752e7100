/*
 * Base for request callbacks: subclasses supply onSuccess, while onError falls through to
 * onFailure(String, String), which toasts one of two fixed messages by network availability, and
 * onFailure(T) toasts the msg from the response's result block.
 */
package cn.midaria.callback;

import cn.midaria.MyApplication;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.NetworkUtil;
import cn.midaria.util.ToastUtils;

/**
 * 网络请求回调的抽象类
 */

public abstract class ApiCallback<T> {

    /**
     * 请求成功的回调方法,由应用来实现
     */
    public abstract <T extends BaseResponse> void onSuccess(T response);

    /**
     * 当网络不可用或服务器出错时的回调方法，应用可以对该方法进行覆盖
     */
    public void onFailure(String errorEvent, String message) {
        // The toast depends only on this check; errorEvent and message are not shown.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
            ToastUtils.showToast("暂无网络，请稍后再试");
        } else {
            ToastUtils.showToast("网络或服务器繁忙，请稍候重试");
        }

    }

    public void onError(String errorEvent, String message) {
        onFailure(errorEvent, message);
    }

    public <T extends BaseResponse> void onFailure(T data) {
        showResponseMessage(data);
    }

    /**
     * 显示返回数据中的msg
     */
    public <T extends BaseResponse> void showResponseMessage(T data) {
        ToastUtils.showToast(data.getResult().getMsg());
    }


}
