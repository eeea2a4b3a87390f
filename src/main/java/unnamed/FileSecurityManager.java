package unnamed;

import com.tencent.wework.foundation.api.callback.ICommonThreeStringCallback;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

/** The corp's file-security policy and share links, through the cloud-disk service. */
public final class FileSecurityManager {
    private static final FileSecurityManager INSTANCE = new FileSecurityManager();

    public static FileSecurityManager getInstance() {
        return INSTANCE;
    }

    public boolean IsFileSecurityEnable() {
        return QyDiskService.getService().IsFileSecurityEnable();
    }

    public boolean IsFileSecurityDisableShare() {
        return QyDiskService.getService().IsFileSecurityDisableShare();
    }

    public boolean IsFileSecurityDisableDownload() {
        return QyDiskService.getService().IsFileSecurityDisableDownload();
    }

    /** The share link of the file: (code, message, url, extra). */
    public void GetFilePackageShareUrl(String fileId, String extra, ICommonThreeStringCallback callback) {
        QyDiskService.getService().GetFilePackageShareUrl(fileId, extra, callback);
    }
}
