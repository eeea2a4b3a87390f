/*
 * Builds the red-point flags for the settings screen. requestData runs four checks synchronously
 * and passes them, keyed by setting type, in one SettingFunctionData to the callback.
 * errorCallback is never invoked by requestData.
 */
package unnamed

import com.tencent.wework.foundation.logic.Application
import com.tencent.wework.foundation.logic.IToDoService
import com.tencent.wework.foundation.logic.TeamService
import com.tencent.wework.setting.controller.MainSettingFragmentV2

class MainSettingRepo: BaseRepository<Any, SettingFunctionData>() {

  val logTag: String = "MainSettingFragmentV2Repo"

  /**
   * The map is rebuilt on every call, so it reflects red-point state at call time.
   */
  override fun requestData(param: Any, callback: (SettingFunctionData) -> Unit, errorCallback: (errType: Int, errData: Any?) -> Unit) {
    val map = hashMapOf<MainSettingFragmentV2.SettingFunctionType, Boolean>().apply {
      this[MainSettingFragmentV2.SettingFunctionType.SETTING_COLLECT] = isCollectRedPointOn()
      this[MainSettingFragmentV2.SettingFunctionType.SETTING_TODO] = isTodoRedPointOn()
      this[MainSettingFragmentV2.SettingFunctionType.SETTING_NAME_CARD] = isNameCardEntryOn()
      this[MainSettingFragmentV2.SettingFunctionType.SETTING_HONGBAO] = isHongBaoRedPointOn()
    }
    callback(SettingFunctionData(infoMap = map))
  }

  override fun loadMoreData(param: Any?, offset: Any?, callback: (SettingFunctionData) -> Unit, errorCallback: (errType: Int, errData: Any?) -> Unit) {

  }

  fun isCollectRedPointOn(): Boolean = RedPointManager.getInstance().hasRedPoint("rp.collect")

  fun isTodoRedPointOn(): Boolean {
    // The service is resolved through the current profile, so a profile must already be loaded.
    val toDoService: IToDoService = Application.getInstance()
            .GetProfileManager()
            .GetCurrentProfile()
            .serviceManager
            .GetToDoService()
    // The red-point key is checked first, so the notice count is read only when the key is not
    // set. Any count above zero lights the dot.
    return RedPointManager.getInstance().hasRedPoint("rp.todo") || toDoService.GetToDoNoticeCount() > 0
  }

  /**
   * Fixed at false, so the name card entry is always reported off.
   */
  fun isNameCardEntryOn(): Boolean = false

  fun isHongBaoRedPointOn(): Boolean {
    TeamService.getService()
    MsgPanelManager.getInstance().isMsgPanelHasRedEnvelopeEntry(null)
    LogUtil.log(logTag, "isShowHongBaoRedPoint()", false)
    // The reported value is fixed at false.
    return false
  }

}
