package com.tencent.wework.common.views.shadow

import android.view.View
import android.view.ViewOutlineProvider
import com.tencent.wework.common.utils.WwUtil

object ShadowWrapper {
    /** Lifts the view to the type's elevation, casting the shadow of its bounds. */
    @JvmStatic
    fun applyShadow(view: View, type: ShadowType) {
        view.outlineProvider = ViewOutlineProvider.BOUNDS
        view.elevation = WwUtil.dp2px(type.elevation).toFloat()
    }
}
