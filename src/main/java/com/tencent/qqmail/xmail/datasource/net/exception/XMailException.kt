package com.tencent.qqmail.xmail.datasource.net.exception

/**
 * A failed mail server call: the code, the text shown to the user and the raw message.
 */
open class XMailException(
    val errCode: Int,
    val description: String,
    message: String?,
    cause: Throwable? = null
) : Exception(message, cause) {

    override fun toString(): String {
        return "${javaClass.simpleName} errCode: $errCode, description: $description, msg: $message"
    }
}
