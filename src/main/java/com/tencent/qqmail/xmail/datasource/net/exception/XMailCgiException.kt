package com.tencent.qqmail.xmail.datasource.net.exception

import com.tencent.moai.template.model.ResponseBase

/**
 * A call the server answered with a nonzero ret; [time] is the server's clock when it sent one.
 */
open class XMailCgiException(
    errCode: Int,
    description: String,
    message: String?,
    cause: Throwable?,
    val time: Long? = null
) : XMailException(errCode, description, message, cause) {

    constructor(head: ResponseBase.Head) : this(head.ret, head.msg ?: "", head.toString(), null, head.time)
}
