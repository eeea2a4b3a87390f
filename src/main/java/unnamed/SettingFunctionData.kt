package unnamed

import com.tencent.wework.setting.controller.MainSettingFragmentV2

/** Which settings entries show a red dot. */
class SettingFunctionData(val infoMap: Map<MainSettingFragmentV2.SettingFunctionType, Boolean>)
