/*
 * Exposes fixed integer state codes through read-only getters: unknown -1, idle 0, loading 2,
 * success 3, failed 4 and cancelled 5, with 1 left unassigned.
 */
package unnamed

object StateCodes {
    private val STATE_UNKNOWN = -1
    private val STATE_IDLE = 0
    private val STATE_LOADING = 2
    private val STATE_SUCCESS = 3
    private val STATE_FAILED = 4
    private val STATE_CANCELLED = 5
    
    val stateCancelled: Int get() = STATE_CANCELLED
    val stateLoading: Int get() = STATE_LOADING
    val stateIdle: Int get() = STATE_IDLE
    val stateUnknown: Int get() = STATE_UNKNOWN
    val stateFailed: Int get() = STATE_FAILED
    val stateSuccess: Int get() = STATE_SUCCESS
}
