package unnamed

/**
 * An upgrade or push notice the mail server handed out.
 */
class UpgradeInfo {
    var pushId: Int = 0
    var type: Int = 0
    var hash: Int = 0
    var content: String = ""
}
