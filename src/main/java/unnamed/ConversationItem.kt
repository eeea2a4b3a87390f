package unnamed

/** The customer-service screens' name for the conversation item of the message model. */
typealias ConversationItem = com.tencent.wework.msg.model.ConversationItem
