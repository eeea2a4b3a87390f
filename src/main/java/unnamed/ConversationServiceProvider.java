package unnamed;

import com.tencent.wework.msg.api.ConversationID;
import com.tencent.wework.msg.model.ConversationEngine;

/** The conversations as the customer-service screens ask for them, by id. */
public final class ConversationServiceProvider {
    private static final ConversationServiceProvider SERVICE = new ConversationServiceProvider();

    private ConversationServiceProvider() {}

    public static ConversationServiceProvider getService() { return SERVICE; }

    /** The conversation; an unknown one has no members. */
    public ConversationItem getConversationItem(long id) {
        com.tencent.wework.msg.model.ConversationItem item =
                ConversationEngine.getInstance().getConversationItem(new ConversationID(id));
        return new ConversationItem(item == null ? 0 : item.getConversation().members.length);
    }
}
