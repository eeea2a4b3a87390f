package unnamed

import java.security.MessageDigest

object StringUtil3 {
    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    @JvmStatic
    fun toMd5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
