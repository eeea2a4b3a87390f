package unnamed

/** A remote search under way; cancel drops its answer. */
class SearchCarrier {
    @Volatile
    var isCanceled = false
        private set

    fun cancel() {
        isCanceled = true
    }
}
