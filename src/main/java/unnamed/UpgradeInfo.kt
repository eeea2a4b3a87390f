package unnamed

/**
 * What the mail server pushes about a new version of the app: the push's id, kind and hash, and
 * its text.
 */
class UpgradeInfo {
    var pushId: Int = 0
    var type: Int = 0
    var hash: Int = 0
    var content: String = ""
}
