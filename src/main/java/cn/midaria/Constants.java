package cn.midaria;

import io.rong.imlib.model.Conversation;

/**
 * 全局常量。
 */
public class Constants {

    /**
     * 会话列表显示的会话类型(与 RongImActivity 的会话列表一致)，用于统计未读消息数。
     */
    public static final Conversation.ConversationType[] CHAT_CONVERSATION_TYPES = {
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.GROUP,
            Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE,
            Conversation.ConversationType.SYSTEM
    };
}
