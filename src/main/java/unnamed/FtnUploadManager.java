package unnamed;

import com.tencent.weworklocal.foundation.logic.QyDiskService;

/** Uploads of local files into transfer (FTN) storage, through the cloud-disk service. */
public final class FtnUploadManager {
    private static final FtnUploadManager INSTANCE = new FtnUploadManager();

    public static FtnUploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads the file; the listener hears only the end, with the stored file id (no AES key: the
     * file is stored unencrypted here; no MD5 and no progress, which nothing reads). type says
     * what the upload is for and changes nothing here.
     */
    public void startFtnFileUpload(String fileKey, int type, String localPath, FtnUploadListener listener) {
        QyDiskService.getService().UploadFtnFile(localPath,
                (code, msg, fileId) -> listener.onUploadCompleted(fileKey, code, fileId, null, null));
    }
}
