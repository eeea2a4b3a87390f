package unnamed;

/**
 * Moves a download's status.
 */
public final class DownloadStatusHelper {

    private DownloadStatusHelper() {
    }

    /** Back to waiting, with no error, before the download runs again. */
    public static void resetStatus(DownloadInfo info) {
        info.setError(null);
        info.setStatus(DownloadInfo.STATUS_WAITING);
    }

    /** A waiting download of the attachment's file into the attachments' folder (or the path given). */
    public static DownloadInfo createDownloadInfo(com.tencent.qqmail.attachment.model.Attach attach, String savePath, boolean fromMail) {
        String url = attach.getPreview() == null ? null : attach.getPreview().getDownloadUrl();
        String path = savePath != null ? savePath
                : com.tencent.qqmail.utilities.QQMailPathManager.getInstance().getAttachDirPath() + baseName(attach.getName());
        DownloadInfo info = new DownloadInfo(java.util.Objects.hashCode(url), 0, url, path);
        resetStatus(info);
        return info;
    }

    /** The last part of a name, so it stays inside the folder it is joined to. */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return base.equals(".") || base.equals("..") ? base.replace('.', '_') : base;
    }
}
