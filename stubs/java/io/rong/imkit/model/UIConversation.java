// Stand-in for RongCloud's UIConversation: one row of the conversation list, with its type (how its
// unread count is shown is not kept: no row is ever made, as no conversation arrives).
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    public enum UnreadRemindType {
        REMIND_ONLY
    }

    private final Conversation.ConversationType conversationType;

    public UIConversation(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
    }
}
