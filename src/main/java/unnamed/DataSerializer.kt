/*
 * Contract for writing a T to a stream, reading it back, and supplying a default value.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

interface DataSerializer<T> {
    @Throws(IOException::class)
    suspend fun writeTo(t: T, output: OutputStream)
    suspend fun readFrom(input: InputStream): T
    val defaultValue: T
}
