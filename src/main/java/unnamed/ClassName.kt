package unnamed

/** The simple class name of an object, for log tags. */
fun className(any: Any): String = any.javaClass.simpleName
