package unnamed;

import com.tencent.wework.msg.api.IMsgItem;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.CustomerServiceToolService;

import java.util.Arrays;
import java.util.List;

/** Picks a favourite file no bigger than the limit; the result is a message item carrying the file (a FileItem). */
public class SelectFileFromFavorBinding extends BuilderDataBinding<QyDiskProto.FileItem, IMsgItem> {
    private long maxFileSize = Long.MAX_VALUE;

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    @Override
    public void loadItems(DataCallback<List<QyDiskProto.FileItem>> out) {
        CustomerServiceToolService.getService().GetFavoriteFileList(maxFileSize, (code, msg, files) -> out.call(Arrays.asList(files)));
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
