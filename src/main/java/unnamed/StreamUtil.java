/*
 * Holds a stream helper that writes bytes and then flushes them.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Plain stream helpers. */
public final class StreamUtil {
    private StreamUtil() {
    }

    public static void write(OutputStream os, byte[] bytes) throws IOException {
        os.write(bytes);
        // The flush pushes buffered bytes down the stream. The stream is left open for the caller
        // to close.
        os.flush();
    }
}
