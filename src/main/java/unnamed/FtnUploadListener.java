package unnamed;

/** The progress and the end of an upload into transfer (FTN) storage; FtnUploadManager reports only the end. */
public interface FtnUploadListener {
    void onUploadCompleted(String fileKey, int errorCode, String fileid, byte[] aeskey, String md5);

    void onProgressChanged(String fileKey, int finished, int total);
}
