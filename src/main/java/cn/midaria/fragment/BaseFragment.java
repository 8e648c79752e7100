/*
 * Base for the app's fragments: onCreateView inflates the subclass's getLayoutId layout and binds
 * its ButterKnife fields, and onDestroyView releases them again. Clicks reach onClickEvent, which
 * subclasses override. A loading dialog is created lazily, shown on demand and thrown away by
 * dismissLoading, so the next show builds a new one.
 */
package cn.midaria.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.midaria.R;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.NetworkUtil;
import cn.midaria.widget.LoadingDialog;

/**
 * 所有Fragment的基类
 *
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    Unbinder unbinder;
    protected LoadingDialog loadingDialog = null;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public abstract int getLayoutId();

    protected void onClickEvent(View v) {
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }


    /**
     * 显示等待框
     */
    protected void showLoading2() {
        showLoadingDialog(getActivity());
    }

    /**
     * The dialog is built once and reused. It is shown only while the fragment is not hidden and
     * the dialog is not already on screen, so repeated calls do not stack dialogs.
     */
    protected void showLoadingDialog(Activity context) {
        LoadingDialog.Builder customBuilder = new LoadingDialog.Builder(context);
        if (loadingDialog == null) {
            loadingDialog = customBuilder.create();
            loadingDialog.getWindow().setWindowAnimations(R.style.Dialog);
        }
        if (!isHidden() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭等待框
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the field makes the next showLoadingDialog create a fresh dialog.
            loadingDialog = null;
        }
    }

    /**
     * Does nothing once the activity is detached or finishing. Otherwise it toasts a no-network
     * message when NetworkUtil reports no connection, and a network-or-server-busy message when it
     * reports one.
     */
    public void showNetworkError(Activity context) {
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, "暂无网络，请稍后再试");
            } else {
                ToastUtils.showToast(context, "网络或服务器繁忙，请稍候重试");
            }
        }
    }
}
