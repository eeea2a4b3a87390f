package unnamed

import com.tencent.wework.common.views.shadow.ShadowType

/** How a popover looks and where it goes: displayPosition 0 above the anchor, 1 below. */
class PopoverConfig {
    var backgroundColor: Int = 0
    var borderColor: Int = 0
    var borderWidth: Int = 0
    var cornerRadius: Int = 0
    var shadowType: ShadowType? = null
    var arrowOffset: Int = 0
    var horizontalMargin: Int = 0
    var showArrow: Boolean = true
    var fixedPosition: Boolean = false
    var displayPosition: Int = 1
    var listener: Listener? = null

    interface Listener {
        fun onShow()
        fun onHide()
    }
}
