/*
 * Holds a movable handle's top margin, bottom margin and height. It also has position constants 0
 * to 3 and a copy constructor.
 */
package unnamed

data class MoveHandLocation(
        var topMargin: Int, var bottomMargin: Int, var height: Int
) {
    companion object {
        val POSITION_NONE = 0//初始状态
        val POSITION_TOP = 1//移动至最上面状态
        val POSITION_MIDDLE = 2//位于中间状态
        val POSITION_BOTTOM = 3//位于最下边状态
    }
    constructor(moveHandLocation: MoveHandLocation) : this(
            moveHandLocation.topMargin, moveHandLocation.bottomMargin, moveHandLocation.height
    )
}
