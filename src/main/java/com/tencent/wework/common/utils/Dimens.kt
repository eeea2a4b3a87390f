package com.tencent.wework.common.utils

/** The size of a dimension resource in pixels. */
fun resolveDimen(id: Int): Float = WwUtil.appContext.resources.getDimension(id)
