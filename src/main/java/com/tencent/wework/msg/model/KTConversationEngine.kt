package com.tencent.wework.msg.model

/** The Kotlin name of [ConversationEngine]. */
object KTConversationEngine { @JvmStatic val instance: ConversationEngine get() = ConversationEngine.getInstance() }
