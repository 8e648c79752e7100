/*
 * Connects to the Rong IM service with the logged-in user's IM token, and only after a successful
 * connection wires the SDK to the app backend and shows the conversation list. Each of the three
 * info providers (group, user and group member) starts an asynchronous backend request, returns
 * null at once, and later pushes a successful answer into the SDK's cache through the matching
 * refresh call. The conversation list fragment is built once and reused, and uses an adapter that
 * shows discussion conversations as a remind-only dot. The connection callback also swaps the
 * SDK's default extension module for one that offers only the image plugin.
 */
package cn.midaria.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.GroupResult;
import cn.midaria.model.response.UserProfile;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Set-up work is deferred to the connect callback, so the list and providers exist only once the
 * connection succeeds.
 */
public class RongImActivity extends BaseActivity {
    private static final String LOG_TAG = "RongImActivity";

    /**
     * 会话列表的 fragment 。
     */
    private ConversationListFragment conversationListFragment = null;

    /**
     * 会话列表界面要显示的会话类型：PRIVATE, GROUP
     */
    private Conversation.ConversationType[] supportedConversationTypes = null;

    private UserInfo userInfo;
    private GroupUserInfo groupUserInfo;
    private Group groupInfo;

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rong_im_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connection uses the token stored in the user session. On a failed connection no list
        // is ever shown.
        String token = UserSession.getInstance().getImToken();
        /**
         * IMKit SDK调用第二步,建立与服务器的连接
         */
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is cast to String as the user id; any other payload type
                // would throw ClassCastException here.
                onConnected((String) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Errors are only logged, so the screen stays without a conversation list.
                Log.e(LOG_TAG, "——onError—-" + errorCode);
            }

            @Override
            public void onTokenIncorrect() {

            }

            // Only onSuccess calls this helper. Providers are registered before the fragment is
            // attached, so list rows can ask for names and portraits as soon as they bind.
            public void onConnected(String userid) {
                /**
                 * IMKit SDK调用第三步
                 * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
                 */
                RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

                // Despite its name, initToolbar only registers the group info provider.
                initToolbar();

                setupUserInfoProviders();

                Log.e(LOG_TAG, "——onSuccess—-" + userid);
                // The same cached fragment is returned when a connection succeeds more than once.
                Fragment fragment = getConversationListFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.im_list_fragment, fragment);
                // The connect callback can arrive after the activity has saved its state, where a
                // plain commit would throw IllegalStateException.
                transaction.commitAllowingStateLoss();
                replaceDefaultExtensionModule();
            }
        });
    }

    /**
     * 替换掉默认的PluginModule。仅保留图片插件
     */
    private void replaceDefaultExtensionModule() {
        // Scans the registered modules and keeps the first DefaultExtensionModule it finds.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        for (IExtensionModule module : moduleList) {
            if (module instanceof DefaultExtensionModule) {
                defaultModule = module;
                break;
            }
        }
        // If no default module is registered, nothing is added. PluginExtensionModule is itself a
        // DefaultExtensionModule, so a later call would find it, unregister it and register a
        // fresh one.
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            RongExtensionManager.getInstance().registerExtensionModule(new PluginExtensionModule());
        }
    }

    @TargetApi(4)
    private Fragment getConversationListFragment() {
        // The fragment is built lazily on the first call and cached in the field.
        if (conversationListFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            ConversationListAdapter listAdapter = new RemindOnlyConversationAdapter(RongContext.getInstance());
            listFragment.setAdapter(listAdapter);
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话聚合显示
                    .build();
            supportedConversationTypes = new Conversation.ConversationType[] {
                    Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.GROUP
            };
            listFragment.setUri(uri);
            conversationListFragment = listFragment;
        }
        return conversationListFragment;
    }

    public void initToolbar() {
        // The provider answers the SDK synchronously with null, and the group data arrives later
        // from the backend.
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupid) {
                Map<String, String> params = new HashMap<>();
                params.put("groupId", groupid);
                params.put("app_key", "scs-client");
                params.put("userType", "1");
                // Only onSuccess is overridden here, so failures follow ApiCallback's own handling
                // and nothing is refreshed.
                MyApplication.getComponents().requestGroupInfo(RongImActivity.this, params, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        GroupResult groupInfoResponse = (GroupResult) data;
                        {
                            // The group is trusted only when the response, its message and its
                            // success flag are all present.
                            if (groupInfoResponse != null && groupInfoResponse.getMsg() != null && groupInfoResponse.getMsg().isSuccess()) {
                                groupInfo = new Group(groupid, groupInfoResponse.getGroup().getName(), Uri.parse(groupInfoResponse.getGroup().getPortraitUri()));
                                RongIM.getInstance().refreshGroupInfoCache(groupInfo);
                            } else  {
                                // On an unsuccessful answer an empty Group is stored in the field
                                // but not pushed to the SDK cache, so the SDK keeps whatever it
                                // already had.
                                groupInfo = new Group("", "", Uri.parse(""));
                            }
                        }
                    }
                });
                // The result reaches the SDK later through refreshGroupInfoCache, so nothing is
                // returned here.
                return null;
            }
        }, false);
    }

    private void setupUserInfoProviders() {
            // The backend is queried by Rong user id, and each successful answer is pushed with
            // refreshUserInfoCache.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                @Override
                public UserInfo getUserInfo(String userid) {
                    Map<String, String> params = new HashMap<>();
                    params.put("rongUserId", userid);
                    params.put("app_key", "scs-client");
                    params.put("userType", "1");
                    MyApplication.getComponents().requestUserInfo(RongImActivity.this, params, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            UserProfile userInfoResponse = (UserProfile) data;
                            {
                                if (userInfoResponse != null && userInfoResponse.getMsg() != null && userInfoResponse.getMsg().isSuccess()) {
                                    userInfo = new UserInfo(userid, userInfoResponse.getUser().getName(), Uri.parse(userInfoResponse.getUser().getPortraitUri()));
                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                                } else  {
                                    // As with groups, a failed lookup only overwrites the field
                                    // and leaves the SDK cache untouched.
                                    userInfo = new UserInfo("", "", Uri.parse(""));
                                }
                            }

                        }
                    });

                    return null;
                }

            }, false);


            // Member info reuses the same user-profile request as the user provider, so a member's
            // group display name is simply the user's name.
            RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
                @Override
                public GroupUserInfo getGroupUserInfo(String groupid, String userid) {
                    Map<String, String> params = new HashMap<>();
                    params.put("rongUserId", userid);
                    params.put("app_key", "scs-client");
                    params.put("userType", "1");
                    MyApplication.getComponents().requestUserInfo(RongImActivity.this, params, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            UserProfile userInfoResponse = (UserProfile) data;
                            {
                                if (userInfoResponse != null && userInfoResponse.getMsg() != null && userInfoResponse.getMsg().isSuccess()) {
                                    groupUserInfo = new GroupUserInfo(groupid,userid, userInfoResponse.getUser().getName());
                                    RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                                } else  {
                                    // On failure an entry with an empty name is stored in the
                                    // field but not sent to the SDK.
                                    groupUserInfo = new GroupUserInfo(groupid,userid, "");
                                }
                            }
                        }
                    });
                    return null;
                }
            }, true);
    }

    /**
     * 自定义的 会话页面 插件集合
     */
    class PluginExtensionModule extends DefaultExtensionModule {
        @Override
        public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
            // A new list holding only the image plugin is returned for every conversation type,
            // since conversationType is ignored.
            List<IPluginModule> pluginModuleList = new ArrayList<>();
            pluginModuleList.add(new ImagePlugin());
            return pluginModuleList;
        }
    }


    /**
     * 自定义的 会话列表页面 UI类
     */
    class RemindOnlyConversationAdapter extends ConversationListAdapter {

        public RemindOnlyConversationAdapter(Context context) {
            super(context);
        }

        @Override
        protected View newView(Context context, int position, ViewGroup group) {
            // Delegates unchanged, so row views are inflated exactly as in the SDK adapter.
            return super.newView(context, position, group);
        }

        @Override
        protected void bindView(View v, int position, UIConversation data) {
            // A null item skips the type check and is handed to the superclass as is.
            if (data != null) {
                if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) { //讨论组只提示不显示未读消息数。
                    // The unread type must be set before super.bindView, because the superclass
                    // draws the unread badge from it.
                    data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
                }
            }
            super.bindView(v, position, data);
        }
    }

}
