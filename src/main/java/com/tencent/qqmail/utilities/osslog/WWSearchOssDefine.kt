package com.tencent.qqmail.utilities.osslog

/** The report group of the global search events. */
object WWSearchOssDefine
