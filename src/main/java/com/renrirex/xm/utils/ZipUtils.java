/*
 * Writes a flat archive of the regular files directly inside dir, each entry named by its file
 * name; subdirectories are skipped. The archive goes beside dir, e.g. logs becomes logs.zip in the
 * same parent, and FileOutputStream truncates any existing file of that name.
 */
package com.renrirex.xm.utils;

import com.renrirex.xm.log.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips the files of a directory into a .zip beside it. Null when that fails.
     */
    public static File zipFileAtPath(File dir) {
        File zip = new File(dir.getParentFile(), dir.getName() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // listFiles answers null when dir is not a readable directory, which leaves an empty
            // archive rather than an error.
            File[] files = dir.listFiles(File::isFile);
            if (files != null) {
                for (File file : files) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    // Each file is read whole into memory before it is written to its entry.
                    out.write(Files.readAllBytes(file.toPath()));
                    out.closeEntry();
                }
            }
            return zip;
        } catch (IOException e) {
            XLog.e("ZipUtils", "zip", e);
            return null;
        }
    }
}
