package com.tencent.wework.msg.model;

import com.tencent.wework.foundation.model.pb.WwUser;
import com.tencent.wework.msg.api.ConversationID;

/** A loaded contact: the user message and whether it belongs to the own corp. */
public class ContactUser {
    private final WwUser.User user;
    private final boolean internal;

    public ContactUser(WwUser.User user, boolean internal) {
        this.user = user;
        this.internal = internal;
    }

    public WwUser.User getUser() { return user; }

    public long getVid() { return user.remoteId; }

    public long getCorpId() { return user.corpId; }

    public String getPhotoUrl() { return user.avatarUrl; }

    public boolean isInternal() { return internal; }

    /** Contacts are not highlighted on these screens. */
    public boolean isHighlighted() { return false; }

    public String getDisplayName(ConversationID conv, boolean withAlias) { return user.name; }
}
