@file:JvmName("ByteArrays")

package com.tencent.wework.common.utils

/** The bytes (e.g. a file id of a message) as UTF-8 text. */
fun ByteArray.toStringValue(): String = String(this, Charsets.UTF_8)
