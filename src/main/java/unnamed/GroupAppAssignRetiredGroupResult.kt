/*
 * Carries an error code and message, the inherited and non-inherited counts, and the room ids that
 * could not be inherited.
 */
package unnamed

data class GroupAppAssignRetiredGroupResult(
    val errorCode: Int,
    val errStr: String,
    val inheritiedNum: Long,
    val cannotInheritiedNum: Long,
    val cannotInheritRoomIds: LongArray
)
