/*
 * Shows a content view as a popover placed above (0) or below (1) an anchor view, with a border,
 * rounded corners, an optional shadow and an optional arrow. show measures the content and wraps
 * it in a styled container inside a FrameLayout that leaves room for the shadow. It then picks a
 * side and sets the arrow, and posts showPopup to the main thread. showPopup builds the
 * PopupWindow and positions it with calculateXOffset and calculateYOffset. These offsets come from
 * the anchor's global visible rect and the screen size.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.tencent.wework.common.utils.WwUtil
import com.tencent.wework.common.views.popover.WPopoverContainerRelativeLayout
import com.tencent.wework.common.views.shadow.ShadowType
import com.tencent.wework.common.views.shadow.ShadowWrapper

/**
 * Holds at most one PopupWindow reference; each show dismisses the earlier window and replaces it.
 */
class PopoverController(val config: PopoverConfig) {

  companion object {
    @JvmStatic
    fun getDefaultConfig(context: Context): PopoverConfig {
      return buildDefaultConfig(context)
    }

    @JvmStatic
    fun buildDefaultConfig(context: Context): PopoverConfig {
      // Defaults are a 1dp border, 12dp corners and ShadowLighten4; other fields keep what
      // PopoverConfig starts with.
      val builder = PopoverConfig()
      builder.backgroundColor = WwUtil.getColor(context, R.color.popoverBackground)
      builder.borderWidth = WwUtil.dp2px(1.0f)
      builder.borderColor = WwUtil.getColor(context, R.color.popoverBorder)
      builder.cornerRadius = WwUtil.dp2px(12.0f).toInt()
      builder.shadowType = ShadowType.ShadowLighten4
      return builder
    }

    fun showPopup(
      controller: PopoverController,
      frameLayout: FrameLayout,
      popupWidth: Int,
      popupHeight: Int,
      anchorView: View,
      placement: Int,
      marginVertical: Int
    ) {
      // 创建PopupWindow
      controller.popupWindow?.dismiss()
      // Dismissing the earlier window just above fires its own listener and so onHide. Because the
      // window is focusable and outside-touchable, a touch outside closes it.
      controller.popupWindow = PopupWindow(frameLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, true)
      controller.popupWindow!!.isOutsideTouchable = true
      controller.popupWindow!!.setOnDismissListener {
        notifyHide(controller)
      }
      // 设置PopupWindow的尺寸
      controller.popupWindow!!.width = popupWidth
      controller.popupWindow?.height = popupHeight

      val popupWidth = controller.popupWindow?.width ?: 0
      val popupHeight = controller.popupWindow?.height ?: 0
      LogUtil.error("WPopover", "show popupWidth: $popupWidth, popupHeight: $popupHeight")
      // 计算x和y的偏移量
      val xOffset = controller.calculateXOffset(anchorView, popupWidth)

      // marginVertical is the shadow margin around the container; it is passed as shadowPadding so
      // that the visible edge, not the shadow, lines up with the anchor.
      val yOffset = controller.calculateYOffset(
          placement,
          anchorView.height,
          popupHeight,
          controller.config.arrowOffset,
          marginVertical)
      LogUtil.error("WPopover", "show xOffset is $xOffset, yOffset is $yOffset")
      // 设置动画样式
      controller.popupWindow?.animationStyle = R.style.PopupWindow_anim_style
      // showAsDropDown measures from the anchor's bottom-left corner, which is why placing the
      // popup above subtracts both heights.
      controller.popupWindow?.showAsDropDown(anchorView, xOffset, yOffset)

      controller.config.listener?.onShow()
    }

    fun dismissPopup(controller: PopoverController) {
      controller.popupWindow?.dismiss()
    }

    fun notifyHide(controller: PopoverController) {
      controller.config.listener?.onHide()
    }
  }

  private var popupWindow: PopupWindow? = null

  /**
   * Gives how far the arrow must move from the container's center to stay under the anchor,
   * mirroring calculateXOffset. The result is 0 when the popup is centered. Otherwise it is the
   * clamp shift at the left edge (negative) or the overflow past the right edge (positive), capped
   * at offset minus cornerRadius so the arrow stays off the rounded corner.
   */
  fun calculatePointerOffset(anchorView: View, popupWidth: Int,
                             cornerRadius: Int): Float {
    val anchorRect = Rect()
    anchorView.getGlobalVisibleRect(anchorRect)
    val anchorWidth = anchorRect.width()
    LogUtil.error("WPopover",
        "calculatePointerXOffset  anchorRect ", anchorRect, popupWidth, cornerRadius)

    var offset = Math.abs(anchorWidth / 2 - popupWidth / 2)
    if (popupWidth < anchorWidth) {
      return 0.0f
    }
    val screenWidth = WwUtil.getScreenWidth()
    val pointOffset = offset - cornerRadius//锚点箭头距离背景板的offset
    if (anchorRect.centerX() <= screenWidth / 2) {
      if (anchorRect.left > offset) {
        return 0.0f
      }
      // Example: anchor left 20, width 100, popup 400, radius 36 gives offset 150, pointOffset 114
      // and a result of -min(130, 114) = -114.
      return -Math.min(Math.abs(offset - anchorRect.left), pointOffset).toFloat()
    }
    // Clamped the same way as calculateXOffset so the overflow test matches the real position;
    // pointOffset keeps the unclamped value.
    offset = Math.min(offset, anchorRect.left)
    //最右侧的时候， 背景板可以做向左的偏移
    val right = anchorRect.left - offset + popupWidth

    if (right <= screenWidth) {
      return 0.0f
    }
    return Math.min(right - screenWidth, pointOffset).toFloat()
  }

  /**
   * Returns the shift from the anchor's left edge. A popup narrower than the anchor is centered
   * with a positive shift. A wider one is centered by shifting left, but never past the screen's
   * left edge. In the right half of the screen it is also pulled left by any overflow past the
   * right edge.
   */
  fun calculateXOffset(anchorView: View, popupWidth: Int): Int {
    val anchorRect = Rect()
    anchorView.getGlobalVisibleRect(anchorRect)
    val anchorWidth = anchorRect.width()
    LogUtil.error("WPopover", "calculateXPos  anchorRect ", anchorRect, popupWidth)

    var offset = Math.abs(anchorWidth / 2 - popupWidth / 2)
    if (popupWidth < anchorWidth) {
      return offset
    }

    val screenWidth = WwUtil.getScreenWidth()
    offset = Math.min(offset, anchorRect.left)
    if (anchorRect.centerX() <= screenWidth / 2) {
      return -offset
    }
    val right = anchorRect.left - offset + popupWidth
    if (right <= screenWidth) {
      return -offset
    }
    // Example on a 1080px screen: anchor left 900, width 100, popup 400 gives offset 150 and right
    // 1150, so the result is -220 and the popup spans 680 to 1080.
    return -offset - (right - screenWidth)
  }

  /**
   * Example for above: anchor 100, popup 300, arrow 10, shadow 30 gives -380, which puts the
   * visible bottom 10px above the anchor's top.
   */
  fun calculateYOffset(displayPosition: Int, anchorHeight: Int, popupHeight: Int,
                       arrowOffset: Int, shadowPadding: Int): Int {
    return if (displayPosition == 1) {
      -shadowPadding + arrowOffset
    } else {
      -anchorHeight - popupHeight - arrowOffset + shadowPadding
    }
  }

  fun computePlacement(anchorView: View): Int {
    val anchorRect = Rect()
    anchorView.getGlobalVisibleRect(anchorRect)
    val spaceBelow = WwUtil.getScreenHeight() - anchorRect.bottom
    val spaceAbove = anchorRect.top

    // Ties go below.
    return if (spaceAbove > spaceBelow) {
      0
    } else {
      1
    }
  }

  /**
   * Both fit checks compare the full measured height, shadow margins included, plus the arrow gap
   * against the space beyond the anchor's visible rect.
   */
  fun canShowBelow(anchorView: View, popupHeight: Int, arrowOffset: Int): Boolean {
    val anchorRect = Rect()
    anchorView.getGlobalVisibleRect(anchorRect)
    val down = WwUtil.getScreenHeight()
    return down - anchorRect.bottom >= popupHeight + arrowOffset
  }

  fun canShowAbove(anchorView: View, popupHeight: Int, arrowOffset: Int): Boolean {
    val anchorRect = Rect()
    anchorView.getGlobalVisibleRect(anchorRect)
    return anchorRect.top >= popupHeight + arrowOffset
  }

  fun show(anchorView: View?, contentView: View?) {
    if (anchorView == null) {
      return
    }
    if (contentView == null) {
      return
    }

    val screenWidth = WwUtil.getScreenWidth()
    val screenHeight = WwUtil.getScreenHeight()
    LogUtil.error("WPopover", "show screenWidth: $screenWidth, screenHeight: $screenHeight")
    // 测量contentView的尺寸
    contentView.measure(
        View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
    )
    val contentWidth = contentView.measuredWidth
    val contentHeight = contentView.measuredHeight
    LogUtil.error("WPopover", "show contentWidth: $contentWidth, contentHeight: $contentHeight")

    val contentContainerView = WPopoverContainerRelativeLayout(anchorView.context)
    contentContainerView.setBackgroundColor(config.backgroundColor)
    contentContainerView.addView(contentView)
    contentContainerView.setBorderColor(config.borderColor)
    contentContainerView.setBorderWidth(config.borderWidth)
    contentContainerView.setCornerRadius(config.cornerRadius)
    // 8dp is reserved for the arrow before measuring. The side may change later, but the amount
    // stays 8dp, so the measured height remains valid.
    if (config.showArrow) {
      contentContainerView.setPadding(
          0, WwUtil.dp2px(8.0f).toInt(), 0, 0)
    }
    contentContainerView.measure(
        View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
    )
    val contentContainerWidth = contentContainerView.measuredWidth
    val contentContainerHeight = contentContainerView.measuredHeight
    LogUtil.error("WPopover",
        "show contentContainerWidth: $contentContainerWidth, contentContainerHeight: $contentContainerHeight," +
            " 8dp is ${WwUtil.dp2px(8.0f).toInt()}")
    var marginVertical = 0
    var horizontalMargin = config.horizontalMargin
    config.shadowType?.let {
      LogUtil.error("WPopover", "show shadow: ${it.elevation}")
      // The shadow needs room outside the container. Three times the elevation in pixels becomes
      // the vertical margin, and also the horizontal margin unless the config sets one.
      marginVertical = WwUtil.dp2pxInt(it.elevation) * 3
      if (horizontalMargin == 0) {
        horizontalMargin = WwUtil.dp2pxInt(it.elevation) * 3
      }
      //设置背景板的阴影
      ShadowWrapper.applyShadow(contentContainerView, it)
    }

    val frameLayout = FrameLayout(anchorView.context)
    frameLayout.addView(contentContainerView)
    val layoutParams = contentContainerView.layoutParams
    if (layoutParams is FrameLayout.LayoutParams) {
      layoutParams.marginStart = horizontalMargin
      layoutParams.marginEnd = horizontalMargin
      layoutParams.bottomMargin = marginVertical
      layoutParams.topMargin = marginVertical
      contentContainerView.layoutParams = layoutParams
    }

    frameLayout.measure(
        View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
    )
    // This size, margins included, becomes the window size and the height used by the fit checks.
    val displayWidth = frameLayout.measuredWidth
    val displayHeight = frameLayout.measuredHeight
    LogUtil.error(
        "WPopover",
        "show displayWidth: $displayWidth, displayHeight: $displayHeight, " +
            "marginVertical: $marginVertical")
    // A fixed position is used as is. Otherwise the configured side is kept only if it fits; if
    // not, the side with more space wins.
    val placement = if (config.fixedPosition) {
      config.displayPosition
    } else {
      //优先遵守用户的配置，如果配置无法正常展示再使用自动布局
      if (config.displayPosition == 0 && canShowAbove(anchorView, displayHeight, config.arrowOffset)) {
        0
      } else if (config.displayPosition == 1 && canShowBelow(anchorView, displayHeight, config.arrowOffset)) {
        1
      } else {
        computePlacement(anchorView)
      }
    }
    if (config.showArrow) {
      // Above the anchor the arrow sits at the bottom, so the padding moves there.
      if (placement == 0) {
        contentContainerView.setBottomArrowOffset(
            calculatePointerOffset(anchorView, displayWidth, config.cornerRadius))
        contentContainerView.setPadding(
            0, 0, 0, WwUtil.dp2px(8.0f).toInt())
      } else {
        contentContainerView.setTopArrowOffset(calculatePointerOffset(anchorView, displayWidth, config.cornerRadius))
        contentContainerView.setPadding(
            0, WwUtil.dp2px(8.0f).toInt(), 0, 0)
      }
    }

    // 在主线程执行代码
    MainThreadHelper.runOnUiThread { showPopup(this, frameLayout, displayWidth, displayHeight, anchorView, placement,
            marginVertical)
    }
  }

  fun dismiss() {
    // Posted to the main thread like show; the dismiss listener then reports onHide.
    MainThreadHelper.runOnUiThread { dismissPopup(this) }
  }
}
