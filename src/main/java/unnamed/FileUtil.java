package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Plain file helpers. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The file's text (UTF-8), null when it cannot be read. */
    public static String readFileToString(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Makes the folder and its parents; whether it exists now. */
    public static boolean createDirectory(File dir) {
        return com.renrirex.xm.utils.FileUtils.createDir(dir.getPath());
    }
}
