// Stand-in for RongCloud's UIConversation: one row of the conversation list, with its type and how
// its unread count is shown.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    public enum UnreadRemindType {
        REMIND_WITH_COUNTING,
        REMIND_ONLY
    }

    private final Conversation.ConversationType conversationType;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    public UIConversation(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }

    public UnreadRemindType getUnreadType() {
        return unreadType;
    }
}
