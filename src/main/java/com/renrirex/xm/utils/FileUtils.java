package com.renrirex.xm.utils;

import com.renrirex.xm.log.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers. A relative path is taken inside the app's files directory.
 */
public class FileUtils {

    public static File getFileByPath(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(Utils.getApp().getFilesDir(), path);
    }

    /**
     * Creates an empty file, replacing an old one and making its parent directories. Null when
     * that fails.
     */
    public static File createFile(String path) {
        File file = getFileByPath(path);
        if (file.exists() && !file.delete()) {
            return null;
        }
        return createOrExistsFile(file) ? file : null;
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            XLog.printStackTrace(e);
            return false;
        }
    }

    public static boolean createDir(String path) {
        File dir = getFileByPath(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The files directly in the directory, empty when it does not exist.
     */
    public static List<File> getAllChildFile(String path) {
        File[] files = getFileByPath(path).listFiles(File::isFile);
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    public static byte[] readFileByte(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Empty when the file cannot be read.
     */
    public static String readFile(File file) {
        try {
            return new String(readFileByte(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            XLog.printStackTrace(e);
            return "";
        }
    }

    public static boolean writeFile(File file, String content) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            XLog.printStackTrace(e);
            return false;
        }
    }
}
