package com.tencent.wework.common.views.shadow

/** Shadow levels, by elevation in dp. */
enum class ShadowType(val elevation: Float) {
    ShadowLighten4(4f)
}
