/*
 * Holds one lazily created instance that caches conversation items and contact users built from
 * ConversationEngineStore. getConversationItem fills the item cache from the store on first
 * lookup, and updateConversation overwrites an item with a service answer. loadContactUsers fills
 * the user cache that getContactUser reads. After reset, the next getInstance builds a fresh
 * instance with empty caches.
 */
package com.tencent.wework.msg.model;

import com.tencent.wework.common.model.UserSceneType;
import com.tencent.wework.foundation.model.pb.WwConversation;
import com.tencent.wework.foundation.model.pb.WwUser;
import com.tencent.wework.msg.api.ConversationID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import engine.ConversationEngineStore;

/** The conversations and contacts known to the app, read from the engine and kept up to date. */
public class ConversationEngine {
    public interface LoadUsersCallback {
        void onResult(int errCode, List<ContactUser> users);
    }

    private static ConversationEngine instance;
    private final Map<Long, ConversationItem> items = new HashMap<>();
    private final Map<Long, ContactUser> users = new HashMap<>();

    public static synchronized ConversationEngine getInstance() {
        if (instance == null) instance = new ConversationEngine();
        return instance;
    }

    /** Forgets everything cached (a new session). */
    public static synchronized void reset() { instance = null; }

    /**
     * On a cache miss this falls back to the store. An id unknown to both returns null and caches
     * nothing, so a later lookup asks the store again.
     */
    public ConversationItem getConversationItem(ConversationID id) {
        if (id == null) return null;
        ConversationItem item = items.get(id.id);
        if (item == null) {
            ConversationEngineStore.Conv c = ConversationEngineStore.get().conversations.get(id.id);
            if (c == null) return null;
            item = new ConversationItem(toMessage(c));
            items.put(id.id, item);
        }
        return item;
    }

    /**
     * Ids missing from the store are skipped, so the list passed back may be shorter than ids, or
     * empty. The callback runs on the calling thread with code 0, before this method returns.
     */
    public void loadContactUsers(List<Long> ids, UserSceneType scene, LoadUsersCallback callback) {
        List<ContactUser> loaded = new ArrayList<>();
        for (Long id : ids) {
            ConversationEngineStore.UserRec u = ConversationEngineStore.get().users.get(id);
            if (u == null) continue;
            WwUser.User user = new WwUser.User();
            user.remoteId = u.remoteId;
            user.name = u.name;
            user.corpId = u.corpId;
            ContactUser contact = new ContactUser(user, u.internal);
            users.put(u.remoteId, contact);
            loaded.add(contact);
        }
        if (callback != null) callback.onResult(0, loaded);
    }

    public ContactUser getContactUser(long remoteId) { return users.get(remoteId); }

    /** Takes the conversation as the service returned it. */
    public void updateConversation(WwConversation.Conversation conversation, Object extra) {
        // A later call for the same id replaces the earlier item; a null conversation is ignored.
        if (conversation != null) items.put(conversation.id, new ConversationItem(conversation));
    }

    public static WwConversation.Conversation toMessage(ConversationEngineStore.Conv c) {
        WwConversation.Conversation m = new WwConversation.Conversation();
        m.id = c.id;
        m.external = c.external;
        // Copies the member list into an array of the same length, keeping its order. For example,
        // members 5, 9, 12 give a long[3], which isGroup counts as a group.
        m.members = new long[c.members.size()];
        for (int i = 0; i < m.members.length; i++) m.members[i] = c.members.get(i);
        return m;
    }

    // album
    /** Sends a message of that kind into the conversation; returns 0 or the engine's error code. */
    public int sendMessage(long convId, String kind, byte[] body) {
        return ConversationEngineStore.get().sendMessage(convId, kind, body);
    }
}
