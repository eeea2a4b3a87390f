package unnamed

/** A QMNotification observer. */
class ToggleObserver(val callback: (Any?) -> Unit)
