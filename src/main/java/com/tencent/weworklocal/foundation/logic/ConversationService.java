package com.tencent.weworklocal.foundation.logic;

import com.tencent.wework.foundation.model.pb.WwConversation;
import com.tencent.wework.foundation.model.pb.WwUser;
import com.tencent.wework.msg.model.ConversationEngine;

import engine.ConversationEngineStore;

/** The conversation service of the engine: member changes of a group. */
public class ConversationService {
    public interface RevokeCallback {
        void onResult(int errCode, WwConversation.Conversation conversation, String errMsg);
    }

    private static final ConversationService SERVICE = new ConversationService();

    public static ConversationService getService() { return SERVICE; }

    /**
     * Takes the users out of the conversation and hands back the conversation as it now is, on
     * failure too, with the engine's message of the error code. The engine keeps no sender of a
     * message, so msgId (which asks for the users' messages to go too) removes nothing here.
     */
    public void RevokeMemberAndMessages(WwConversation.Conversation conversation, WwUser.User[] users, long msgId,
                                        RevokeCallback callback) {
        long[] ids = new long[users.length];
        for (int i = 0; i < users.length; i++) ids[i] = users[i] == null ? 0 : users[i].remoteId;
        ConversationEngineStore store = ConversationEngineStore.get();
        int err = store.revokeMembers(conversation.id, ids);
        ConversationEngineStore.Conv c = store.conversations.get(conversation.id);
        WwConversation.Conversation now = c == null ? conversation : ConversationEngine.toMessage(c);
        if (callback != null) callback.onResult(err, now, ConversationEngineStore.errorMessage(err));
    }
}
