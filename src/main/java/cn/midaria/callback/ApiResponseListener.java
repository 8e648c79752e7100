/*
 * Bridges Volley's success and error callbacks to an ApiCallback. A parsed BaseResponse goes to
 * onSuccess or onFailure depending on its msg success flag, and a transport error goes to onError.
 * Before that routing, a failed response with code 4 may open a non-cancelable re-login dialog
 * whose button exits the app. A static flag shared by every instance stops a second dialog from
 * opening while one is showing.
 */
package cn.midaria.callback;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.model.BaseResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import cn.midaria.widget.CommonDialog;

import java.lang.ref.WeakReference;

/**
 * 请求回调中转类
 */
public class ApiResponseListener implements Response.ErrorListener, Response.Listener {

    /**
     * Held weakly so this listener does not by itself keep the Context reachable; if it has been
     * cleared when the response arrives, no dialog is shown.
     */
    public WeakReference<Context> contextRef;
    public ApiCallback<? extends BaseResponse> delegate;

    /**
     * 重新登录弹出框是否已显示
     */
    public static boolean loginDialogShown;

    public ApiResponseListener(Context context, ApiCallback<? extends BaseResponse> callback) {
        this.contextRef = new WeakReference<Context>(context);
        this.delegate = callback;
    }

    @Override
    public void onResponse(Object response) {
        // Assumes the request was built to parse into a BaseResponse subtype; any other type
        // throws ClassCastException here.
        handleResponse((BaseResponse) response);
    }

    public void handleResponse(BaseResponse response) {
        if(response != null) {
            try {
                // Any exception from the dialog check is discarded so it cannot stop the delegate
                // dispatch below.
                showReLoginDialog(response);
            } catch (Exception e) {
            }
            // getMsg() must be non-null, because only the dialog call is guarded by the try block.
            if(response.getMsg().isSuccess()) {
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
    @Override
    public void onErrorResponse(VolleyError error) {
        if (delegate != null) {
            // Only the error's message is forwarded, and it may be null; the second argument is
            // always empty.
            delegate.onError(error.getMessage(), "");
        }
    }

    /**
     * 显示需要重新登录对话框
     */
    public void showReLoginDialog(final BaseResponse response) throws Exception {

        if ( !response.getMsg().isSuccess()) {
            // 返回码 4 表示需要重新登录
            if (4 == response.getMsg().getCode()) {
                Context ctx = contextRef.get();
                // A dialog cannot be shown from an Application context, and the shared flag skips
                // this when a re-login dialog is already up.
                if(ctx != null && !loginDialogShown && !(ctx instanceof Application)){
                    final Context context = ctx;
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
                    builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
                    builder.setMessage(R.string.reLogin);
                    builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Clearing the flag before exiting lets a later code-4 response show
                            // the dialog again.
                            loginDialogShown = false;
                            dialog.dismiss();
                            MyApplication.exitApp(context);
                        }
                    });

                    Dialog mDialog = builder.create();
                    // The back key cannot dismiss it, so the flag is only reset through the
                    // positive button.
                    mDialog.setCancelable(false);
                    mDialog.show();
                    // Set only after show() succeeds; being static, it blocks the dialog for every
                    // listener instance.
                    loginDialogShown = true;
                }

            }
        }
    }
}
