package com.tencent.wework.setting.controller

import androidx.fragment.app.Fragment

/** The settings page (plainest form: the entries that can carry a red dot). */
class MainSettingFragmentV2 : Fragment() {
    enum class SettingFunctionType { SETTING_COLLECT, SETTING_TODO, SETTING_NAME_CARD, SETTING_HONGBAO }
}
