package unnamed;

import com.tencent.weworklocal.foundation.logic.QyDiskService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** Uploads of local files into transfer (FTN) storage, through the cloud-disk service. */
public final class FtnUploadManager {
    private static final FtnUploadManager INSTANCE = new FtnUploadManager();

    public static FtnUploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads the file; the listener hears the progress (the whole file at once) and the end with
     * the stored file id and the file's MD5 (no AES key: the file is stored unencrypted here).
     * type says what the upload is for and changes nothing here.
     */
    public void startFtnFileUpload(String fileKey, int type, String localPath, FtnUploadListener listener) {
        QyDiskService.getService().UploadFtnFile(localPath, (code, msg, fileId) -> {
            if (code == 0) {
                int size = (int) new File(localPath).length();
                listener.onProgressChanged(fileKey, size, size);
            }
            listener.onUploadCompleted(fileKey, code, fileId, null, code == 0 ? md5(localPath) : null);
        });
    }

    private static String md5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
