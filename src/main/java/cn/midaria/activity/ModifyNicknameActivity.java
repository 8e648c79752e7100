/*
 * Edits the user's nickname: it fills the input from the "nickname" intent extra, sends the new
 * value to the server when the save menu item is pressed, and on success returns it to the caller.
 * After a successful save it also sends the name and the session's IM id, token and head URL to
 * the IM user update call, and refreshes the RongIM user-info cache before closing.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ModifyNicknameActivity extends BaseActivity {


    /**
     * Assigned by the generated binder and set back to null by its unbind.
     */
    @BindView(R.id.edt_input)EditText mInputView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState)
    {
        super.onViewReady(savedInstanceState);
        // A missing extra or any exception here is ignored and leaves the field as the layout set
        // it.
        try {
            String nickname = getIntent().getStringExtra("nickname");
            mInputView.setText(nickname);
        } catch (Exception e){

        }
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Returns true for every menu item, so all clicks are consumed, but only action_save acts.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {

                switch (menuItem.getItemId()) {
                    case R.id.action_save:
                        if (mInputView != null) {
                            updateNickname(mInputView.getText().toString());
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void updateNickname(final String nickname) {
        // An empty name only shows a toast; no request is sent and the screen stays open.
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showRes(this, R.string.nickname_is_empty);
        } else {
            showLoading();
            MyApplication.getComponents().modifyNickname(this, nickname, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    dismissLoading();
                    // The result is set before the IM update, so the caller gets the new nickname
                    // even if that step fails.
                    setResult(RESULT_OK, new Intent().putExtra("nickname", nickname));

                    Map<String, String> params = new HashMap<>();
                    params.put("rongUserId", UserSession.getInstance().getImUserId());
                    params.put("rongUserToken", UserSession.getInstance().getImToken());
                    params.put("nickName", nickname);
                    params.put("headPicUrl", UserSession.getInstance().getHeadUrl());
                    // The IM update request sends a fixed "scs-client" app key with the session
                    // values.
                    params.put("app_key", "scs-client");
                    try {
                        MyApplication.getComponents().updateImUser(ModifyNicknameActivity.this, params, new ApiCallback() {
                            @Override
                            public void onSuccess(BaseResponse data)
                            {
                                ModifyNicknameActivity.this.showToast(ModifyNicknameActivity.this, data.getMsg().getContent());
                            }

                            @Override
                            public void showResponseMessage(BaseResponse data)
                            {

                            }

                            @Override
                            public void onFailure(String errorEvent, String message)
                            {
                               
                            }
                        });
                        // Builds the user-info entry from the session's IM id, the new nickname
                        // and the parsed head URL.
                        UserInfo user = new UserInfo(UserSession.getInstance().getImUserId(), nickname, Uri.parse(UserSession.getInstance().getHeadUrl()));//根据 Id 和 Name 准备一个用户信息对象
                        RongIM.getInstance().refreshUserInfoCache(user);//更新消息提供者的缓存
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    finish();
                }

                // On failure only the loading view is dismissed; no result is set and the user can
                // edit and save again.
                @Override
                public void onFailure(String errorEvent, String message) {
                    dismissLoading();
                }

                @Override
                public void showResponseMessage(BaseResponse data) {
                    super.showResponseMessage(data);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Clears the input, so saving right after shows the empty-name toast.
     */
    @OnClick(R.id.iv_clear)
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.iv_clear:
                mInputView.setText("");
                break;
        }
    }
}
