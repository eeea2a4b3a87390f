package unnamed

/** One entry of the process-wide DpListCache. */
class DpItem
