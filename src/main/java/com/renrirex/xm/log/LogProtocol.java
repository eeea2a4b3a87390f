/*
 * Converts a log file of framed chunks into plain text. process loads the whole file, scans for a
 * marker byte, reads a four-byte length and copies that many bytes. It passes each chunk to
 * decryptAndAppendFile, which decrypts with AES/CBC using the shared key, gunzips the result and
 * appends it to a single output stream. The first chunk that fails stops processing and makes
 * process return false. The copy helpers are general stream copiers that read until end of stream
 * and leave both streams open.
 */
package com.renrirex.xm.log;

import com.renrirex.xm.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解码加密的日志文件：逐段AES解密后再GZIP解压，写入输出文件。
 */
public class LogProtocol {

    private static final String TAG = "LogProtocol";

    /**
     * XLog passes these same bytes to Logan as both its key and its IV, so both sides of the
     * format share one value.
     */
    public static final String LOG_ENCRYPT_KEY = "0123456789012345";
    /**
     * Marks the start of each chunk; a big-endian int length follows it, because ByteBuffer
     * defaults to big-endian.
     */
    private static final char ENCRYPT_CONTENT_START = 0x01;
    /**
     * With NoPadding, each chunk's ciphertext length must be a multiple of 16 bytes, or doFinal
     * throws and the chunk counts as failed.
     */
    private static final String AES_ALGORITHM_TYPE = "AES/CBC/NoPadding";

    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        // Delegates with a 4096-byte buffer and returns the total byte count as a long.
        return copy(input, output, 4096);
    }

    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // All data is still copied; -1 only signals that the count would not fit in an int.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copy(InputStream input, OutputStream output, int bufferSize) throws IOException {
        return copyLarge(input, output, new byte[bufferSize]);
    }

    public static long copyLarge(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        // read returns -1 only at end of stream, so a read that returns 0 bytes just loops again.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    private static boolean decryptAndAppendFile(FileOutputStream fos, byte[] encryptBytes) {
        boolean isSuccess = false;
        try {
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM_TYPE);
            // The key bytes also serve as the IV, and getBytes uses the platform default charset.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LOG_ENCRYPT_KEY.getBytes(), "AES"), new IvParameterSpec(LOG_ENCRYPT_KEY.getBytes()));
            byte[] decryptBytes = cipher.doFinal(encryptBytes);
            ByteArrayInputStream bais = new ByteArrayInputStream(decryptBytes);
            GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
            byte[] buffer = new byte[1024];
            int n = 0;
            while (-1 != (n = gzipInputStream.read(buffer))) {
                fos.write(buffer, 0, n);
            }
            // Success is recorded before the streams are closed and flushed, so a failure in close
            // or flush is logged but still returns true.
            isSuccess = true;
            bais.close();
            gzipInputStream.close();
            fos.flush();
        } catch (Exception e) {
            XLog.e(TAG, "decryptAndAppendFile", e);
        }
        return isSuccess;
    }

    public static boolean process(File logFile, File outFile) {
        FileOutputStream outputStream = null;
        try {
            // The whole log file is held in memory, and the buffer's position tracks parsing
            // progress.
            byte[] bytes = FileUtils.readFileByte(logFile);
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            outputStream = new FileOutputStream(outFile);
            while (buffer.hasRemaining()) {
                // Each pass of the inner loop consumes one byte. A byte that is not the marker is
                // dropped and the outer loop reads the next one. For example, bytes 05 01 00 00 00
                // 20 followed by 32 bytes skip the 05, read the 01, then read length 32.
                while (buffer.hasRemaining() && buffer.get() == ENCRYPT_CONTENT_START) {
                    // A marker with fewer than four bytes after it makes getInt throw
                    // BufferUnderflowException, which the outer catch turns into false.
                    int length = buffer.getInt();
                    // A negative length throws NegativeArraySizeException here, which is also
                    // caught and returns false.
                    byte[] encryptBytes = new byte[length];
                    if (tryGetEncryptContent(buffer, encryptBytes)) {
                        if (!decryptAndAppendFile(outputStream, encryptBytes)) {
                            // Returning early still runs finally, which closes the stream; the
                            // output keeps the chunks already written.
                            return false;
                        }
                    } else {
                        return false; // 可能buffer.position已经越界
                    }
                }
            }
            // Called again in finally; a second close on a FileOutputStream has no effect.
            outputStream.close();
            buffer.clear();
        } catch (Exception e) {
            XLog.e(TAG, "process", e);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }

    private static boolean tryGetEncryptContent(ByteBuffer buffer, byte[] dst) {
        try {
            // If fewer than dst.length bytes remain, get throws without moving the position, which
            // covers a length field larger than the data left.
            buffer.get(dst);
            return true;
        } catch (BufferUnderflowException e) {
            XLog.e(TAG, "tryGetEncryptContent", e);
        }
        return false;
    }
}
