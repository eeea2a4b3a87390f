package com.tencent.wework.msg.model;

import com.tencent.wework.foundation.model.pb.WwConversation;

/** A conversation as the screens see it: its message, its member checks and whether it is a group. */
public class ConversationItem {
    private final WwConversation.Conversation conversation;

    public ConversationItem(WwConversation.Conversation conversation) { this.conversation = conversation; }

    public WwConversation.Conversation getConversation() { return conversation; }

    public boolean containsMember(long remoteId) {
        for (long m : conversation.members) if (m == remoteId) return true;
        return false;
    }

    public boolean isExternal() { return conversation.external; }

    /** More than two members make a group. */
    public boolean isGroup() { return conversation.members.length > 2; }
}
