// Stand-in for RongCloud IMKit's RongIM: no IM server. connect() reports success with the token
// itself as the user id; notification statuses and the user/group caches are kept in memory (the
// group-member cache and provider are not: nothing reads them); no message arrives, so the unread
// count is 0 until a test says messages came (setTestUnreadCount). Callbacks are posted on the
// main looper.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;

    private final Map<String, Conversation.ConversationNotificationStatus> statuses = new HashMap<>();
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    private final List<IUnReadMessageObserver> unreadObservers = new ArrayList<>();
    private int unreadCount;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    // ---- test hooks ----

    /** Test hook: what refreshUserInfoCache last stored for this user id. */
    public static UserInfo getTestCachedUserInfo(String userId) {
        return INSTANCE.userCache.get(userId);
    }

    /** Test hook: what refreshGroupInfoCache last stored for this group id. */
    public static Group getTestCachedGroup(String groupId) {
        return INSTANCE.groupCache.get(groupId);
    }

    /** Test hook: asks the registered group provider, as the kit does when it draws a group conversation. */
    public static Group requestTestGroupInfo(String groupId) {
        return groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
    }

    /** Test hook: asks the registered user provider, as the kit does when it draws a sender. */
    public static UserInfo requestTestUserInfo(String userId) {
        return userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
    }

    /**
     * Test hook: the user's conversations now hold this many unread messages (messages arrived,
     * or 0: read elsewhere); the observers are told, as the kit tells them.
     */
    public static void setTestUnreadCount(final int count) {
        INSTANCE.unreadCount = count;
        for (final IUnReadMessageObserver observer : new ArrayList<>(INSTANCE.unreadObservers)) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    if (INSTANCE.unreadObservers.contains(observer)) {
                        observer.onCountChanged(count);
                    }
                }
            });
        }
    }

    // ---- connection and providers ----

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        main().post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
    }

    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }

    // ---- caches ----

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            userCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public void refreshGroupInfoCache(Group group) {
        if (group != null) {
            groupCache.put(group.getId(), group);
        }
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
    }

    // ---- conversations ----

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final RongIMClient.ResultCallback callback) {
        Conversation.ConversationNotificationStatus status = statuses.get(key(type, targetId));
        deliver(callback, status != null ? status : Conversation.ConversationNotificationStatus.NOTIFY);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  final RongIMClient.ResultCallback callback) {
        statuses.put(key(type, targetId), status);
        deliver(callback, status);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   final RongIMClient.ResultCallback callback) {
        statuses.remove(key(type, targetId));
        deliver(callback, Boolean.TRUE);
    }

    // ---- unread count ----

    public int getTotalUnreadCount() {
        return unreadCount;
    }

    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        if (observer == null || unreadObservers.contains(observer)) {
            return;
        }
        unreadObservers.add(observer);
        main().post(new Runnable() {
            @Override
            public void run() {
                if (unreadObservers.contains(observer)) {
                    observer.onCountChanged(unreadCount);
                }
            }
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.remove(observer);
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static void deliver(final RongIMClient.ResultCallback callback, final Object result) {
        if (callback == null) {
            return;
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
