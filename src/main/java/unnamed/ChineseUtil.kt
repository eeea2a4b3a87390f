package unnamed

/** The forms of a keyword that lists highlight: the keyword itself. */
object ChineseUtil {
    @JvmStatic
    fun convert(key: String): List<String> = listOf(key)
}
