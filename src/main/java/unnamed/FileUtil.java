package unnamed;

import java.io.File;

/** Plain file helpers. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The file's text (UTF-8), null when there is no such file ("" when it cannot be read). */
    public static String readFileToString(String path) {
        File f = new File(path);
        return f.isFile() ? com.renrirex.xm.utils.FileUtils.readFile(f) : null;
    }

    /** Makes the folder and its parents; whether it exists now. */
    public static boolean createDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
