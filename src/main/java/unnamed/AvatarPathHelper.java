package unnamed;

import com.tencent.wework.common.utils.WwUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Where the mail addresses' avatars are kept: the directory "avatar" under the app's files dir.
 */
public final class AvatarPathHelper {
    private AvatarPathHelper() {
    }

    /** The avatar directory, ending with a separator, made if missing; null when it cannot be made. */
    public static String getAvatarRootDir() {
        File dir = new File(WwUtil.appContext.getFilesDir(), "avatar");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The file's text (UTF-8); null when it cannot be read. */
    public static String readFileText(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes the directory with everything in it. */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
