package com.renrirex.xm.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.renrirex.xm.log.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File helpers. Paths are taken inside the app's external files directory (getExternalPath), with
 * or without a leading "/"; a path already inside it stays as it is.
 */
public class FileUtils {

    public static File getFileByPath(String path) {
        String base = getExternalPath();
        return path.startsWith(base) ? new File(path) : new File(base, path);
    }

    /**
     * The app's external files directory, or its internal one when there is no external storage.
     */
    public static String getExternalPath() {
        File dir = Utils.getApp().getExternalFilesDir(null);
        return (dir != null ? dir : Utils.getApp().getFilesDir()).getAbsolutePath();
    }

    public static File getDownloadDir() {
        File dir = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(Utils.getApp().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }

    /**
     * A new empty .jpg in the cache directory.
     */
    public static File createTmpImgFile() {
        try {
            return File.createTempFile("img_", ".jpg", Utils.getApp().getCacheDir());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A content Uri for the file, through the app's FileProvider.
     */
    public static Uri formFile(File file) {
        return FileProvider.getUriForFile(Utils.getApp(), AppUtils.getAppPackageName() + ".fileprovider", file);
    }

    /**
     * A readable file path for the Uri: its own path for file Uris, else a copy of its content in
     * the cache directory. Null when it cannot be read.
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            String name = uri.getLastPathSegment() == null ? "content" : new File(uri.getLastPathSegment()).getName();
            File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
            Files.copy(in, copy.toPath());
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            XLog.printStackTrace(e);
            return null;
        }
    }

    public static boolean copy(File src, File dest) {
        try {
            File parent = dest.getParentFile();
            if (parent != null) parent.mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            XLog.printStackTrace(e);
            return false;
        }
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteFile(child)) return false;
            }
        }
        return file.delete();
    }

    /**
     * Bytes of a file, or of all files under a directory.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFileSize(child);
        }
        return size;
    }

    /**
     * A byte count for people: "0B", "512B", "1.50KB", "2.00MB", "1.00GB".
     */
    public static String getFolderSize(long size) {
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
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
