package unnamed;

import com.tencent.wework.foundation.model.pb.WwConversation;
import com.tencent.wework.msg.api.ConversationID;
import com.tencent.wework.msg.model.ConversationEngine;
import com.tencent.wework.msg.model.ConversationItem;

/** The conversations as the customer-service screens ask for them, by id. */
public final class ConversationServiceProvider {
    private static final ConversationServiceProvider SERVICE = new ConversationServiceProvider();

    private ConversationServiceProvider() {}

    public static ConversationServiceProvider getService() { return SERVICE; }

    /** The conversation; an unknown one has no members. */
    public ConversationItem getConversationItem(long id) {
        ConversationItem item = ConversationEngine.getInstance().getConversationItem(new ConversationID(id));
        return item != null ? item : new ConversationItem(new WwConversation.Conversation());
    }
}
