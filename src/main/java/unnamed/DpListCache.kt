/*
 * Process-wide mutable holder for a DpItem list; it stays null until assigned.
 */
package unnamed

object DpListCache {
    var dpList: List<DpItem>? = null
}
