package unnamed;

import android.util.Pair;

import com.tencent.wework.foundation.api.callback.ICommonTypedResultCallback;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import java.util.List;

/** Files in transfer (FTN) storage, through the cloud-disk service. */
public final class FtnFileManager {
    private static final FtnFileManager INSTANCE = new FtnFileManager();

    public static FtnFileManager getInstance() {
        return INSTANCE;
    }

    /**
     * Saves the files ({file id, name}) into the security folder; one forward info with its link per
     * file. scene says what the save is for; it and the two flags change nothing here: every save
     * makes a new file.
     */
    public void saveFtnFileToSecurityFolder(List<Pair<String, String>> files, int scene, boolean flag1, boolean flag2,
            ICommonTypedResultCallback<QyDiskProto.QyFileForwardInfo[]> callback) {
        QyDiskService.getService().SaveFileToSecurityFolder(files, scene, callback);
    }
}
