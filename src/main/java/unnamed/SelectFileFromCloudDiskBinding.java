package unnamed;

import com.tencent.wework.msg.api.IMsgItem;
import com.tencent.wework.qydisk.controller.QyDiskEngine;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a cloud-disk file no bigger than the limit: the files of the current zone, or with the
 * flag set those of every zone. The result is a message item carrying the file (a FileItem).
 */
public class SelectFileFromCloudDiskBinding extends BuilderDataBinding<QyDiskProto.FileItem, IMsgItem> {
    private long maxFileSize = Long.MAX_VALUE;
    private boolean allZones;

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setFlag(boolean allZones) {
        this.allZones = allZones;
    }

    @Override
    public void loadItems(DataCallback<List<QyDiskProto.FileItem>> out) {
        QyDiskEngine engine = QyDiskEngine.getInstance();
        engine.registerSpaceListCallback((code, msg, spaces) -> {
            QyDiskProto.SpaceItem current = (QyDiskProto.SpaceItem) engine.getCurrentZone();
            QyDiskProto.SpaceItem[] zones = allZones ? spaces : current == null ? new QyDiskProto.SpaceItem[0] : new QyDiskProto.SpaceItem[]{current};
            long[] ids = new long[code == 0 ? zones.length : 0];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = zones[i].spaceId;
            }
            QyDiskService.getService().FetchFileList(ids, maxFileSize, (c, m, files) -> out.call(Arrays.asList(files)));
        });
        QyDiskService.getService().FetchSpaceList();
    }

    @Override
    public String label(QyDiskProto.FileItem item) {
        return item.name;
    }

    @Override
    protected IMsgItem toResult(QyDiskProto.FileItem item) {
        return () -> item;
    }
}
