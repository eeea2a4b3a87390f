/*
 * Compresses a byte array in memory with GZIP.
 */
package com.renrirex.xm.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class CompressUtils {

    /**
     * GZIP of the bytes.
     */
    public static byte[] byteCompress(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream before toByteArray writes the GZIP trailer; reading the bytes inside
        // the block would give an incomplete result.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        }
        return bytes.toByteArray();
    }
}
