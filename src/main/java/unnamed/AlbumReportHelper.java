package unnamed;

import com.tencent.wework.foundation.model.pb.ProductAlbum;
import com.tencent.wework.statistics.SS;

/** Counts what was done with an album: action (1 send, 2 forward, 3 send from menu), scene, conversation kind. */
public final class AlbumReportHelper {
    public static final int SS_ID = 78503100;

    private AlbumReportHelper() {}

    public static void report(int action, int scene, int convType, ProductAlbum.ProductPictureAlbumDetail album) {
        SS.reportCount(SS_ID, "album_" + action + "_" + scene + "_" + convType + "_" + album.type, 1);
    }
}
