/*
 * Stand-in for Meituan-Dianping's Logan log library (com.dianping.android.sdk:logan), which no
 * registry serves (the real one writes through a native library). It keeps the same file format:
 * each flush appends one segment, a 0x01 byte, a big-endian int length and the AES/CBC bytes of
 * the gzipped lines, zero-padded to the block size, then a 0x00 end byte, to the file of the day. Lines written before
 * init are held in memory and written by the first flush after it.
 */
package com.dianping.logan;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Logan {

    private static final int MAX_PENDING = 1 << 20;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static LoganConfig sConfig;
    private static final StringBuilder sPending = new StringBuilder();

    public static synchronized void init(LoganConfig config) {
        sConfig = config;
        File dir = new File(config.mPath);
        dir.mkdirs();
        File[] files = dir.listFiles();
        long oldest = dayStart(System.currentTimeMillis()) - config.mDay * DAY_MILLIS;
        if (files != null) {
            for (File file : files) {
                try {
                    if (Long.parseLong(file.getName()) < oldest) file.delete();
                } catch (NumberFormatException ignored) {
                    // not a log file
                }
            }
        }
    }

    /** Queues one line; type is the caller's level code. */
    public static synchronized void w(String log, int type) {
        if (sPending.length() < MAX_PENDING) {
            sPending.append(log).append('\n');
        }
    }

    /** Writes the queued lines to today's file, once init has run. */
    public static synchronized void f() {
        if (sConfig == null || sPending.length() == 0) return;
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(sPending.toString().getBytes(StandardCharsets.UTF_8));
            }
            byte[] plain = zipped.toByteArray();
            plain = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sConfig.mEncryptKey16, "AES"),
                    new IvParameterSpec(sConfig.mEncryptIv16));
            byte[] encrypted = cipher.doFinal(plain);
            File file = new File(sConfig.mPath, String.valueOf(dayStart(System.currentTimeMillis())));
            file.getParentFile().mkdirs();
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
                out.writeByte(1);
                out.writeInt(encrypted.length);
                out.write(encrypted);
                out.writeByte(0);
            }
            sPending.setLength(0);
        } catch (IOException | java.security.GeneralSecurityException e) {
            // the lines stay queued for the next flush
        }
    }

    private static long dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
