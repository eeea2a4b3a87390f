package com.tencent.qqmail.attachment.model

import java.io.Serializable

/** A locked folder of an account. */
data class LockInfo(val accountId: Int, val folderId: Int) : Serializable
