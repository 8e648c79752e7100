/*
 * Lets the user switch message notifications on or off for one group chat, and leave that group.
 * onCreate reads the group id from the "groupid" extra and binds both controls. It then asks the
 * IM client for the current notification status; the callback stores it in notificationState and
 * picks the switch icon. Each switch tap requests the opposite status, and only the success
 * callback flips the icon and the field, so the field is the sole record of the shown state
 * between taps. Leaving calls the app server first, then removes the local conversation, and only
 * then closes with a result code.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.SerializableInfo;
import cn.midaria.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class ImGroupSettingsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView messageSwitch;
    private Button quitGroupButton;
    /**
     * Id of the group being configured, taken from the launching intent. Every IM and server call
     * in this class passes it as is, including null when the extra is absent.
     */
    private String groupId;
    /**
     * A value of 1 means notifications are on and the switch shows set_close; any other value is
     * treated as off. Every IM error sets it to 0, so the next tap requests NOTIFY.
     */
    private int notificationState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupid");
        // The views must be bound before the status request is sent, because its callback sets the
        // switch image.
        initToolbar();
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleStatus((Conversation.ConversationNotificationStatus) o);
            }

            // getValue turns the status into an int. The code treats 1 as on, which matches the
            // tap handler that stores 1 after a successful NOTIFY request.
            public void handleStatus(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                int state = conversationNotificationStatus.getValue();
                notificationState = state;
                if (notificationState == 1) {
                    messageSwitch.setImageResource(R.drawable.set_close);
                } else {
                    messageSwitch.setImageResource(R.drawable.set_open);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error only the field falls back to off; the icon keeps whatever the layout
                // gave it.
                notificationState = 0;
            }
        });
    }

    private void initToolbar() {
        messageSwitch = (ImageView) findViewById(R.id.message_switch);
        quitGroupButton = (Button) findViewById(R.id.out_group);
        messageSwitch.setOnClickListener(this);
        quitGroupButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_group_settings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_switch:
                // Tapping while on (1) requests DO_NOT_DISTURB, and tapping while off requests
                // NOTIFY. The new state and icon are applied only in onSuccess, so a failed
                // request leaves the icon as it was.
                if (notificationState == 1) {
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleStatus((Conversation.ConversationNotificationStatus) o);
                        }

                        // The status passed back by the IM client is not read; the icon and state
                        // are set from the branch that was taken.
                        public void handleStatus(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            messageSwitch.setImageResource(R.drawable.set_open);
                            notificationState = 0;
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            notificationState = 0;
                        }
                    });
                } else {
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleStatus((Conversation.ConversationNotificationStatus) o);
                        }

                        public void handleStatus(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            messageSwitch.setImageResource(R.drawable.set_close);
                            notificationState = 1;
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // A failed NOTIFY request also leaves the field at 0, so the next tap
                            // requests NOTIFY again.
                            notificationState = 0;
                        }
                    });
                }
                break;
            case R.id.out_group:
                // The quit request carries the group id, the current user's IM id and token from
                // UserSession, and a fixed app_key value.
                Map<String, String> params = new HashMap<>();
                params.put("groupId", groupId);
                params.put("rongUserId", UserSession.getInstance().getImUserId());
                params.put("rongUserToken", UserSession.getInstance().getImToken());

                params.put("app_key", "scs-client");
                // Only onSuccess is overridden here; every other outcome gets ApiCallback's own
                // handling.
                MyApplication.getComponents().quitGroup(this, params, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        final SerializableInfo quitGroupResponse = (SerializableInfo) data;
                        // Success is judged by the flag inside the response's msg. The local
                        // conversation is removed only after the server has accepted the quit.
                        if (quitGroupResponse.getMsg().isSuccess()) {
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleRemoveResult((Boolean) o);
                                }

                                public void handleRemoveResult(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // The caller receives result code 1000 only on this path.
                                        // A false result or an IM error keeps the screen open and
                                        // shows the quit_group_fault toast.
                                        setResult(1000);
                                        finish();
                                    } else {
                                        ToastUtils.showToast(ImGroupSettingsActivity.this, getResources().getString(R.string.quit_group_fault));
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showToast(ImGroupSettingsActivity.this, getResources().getString(R.string.quit_group_fault));
                                }
                            });
                        } else {
                            ToastUtils.showToast(ImGroupSettingsActivity.this, getResources().getString(R.string.quit_group_fault));
                        }
                    }
                });
                break;
        }
    }
}
