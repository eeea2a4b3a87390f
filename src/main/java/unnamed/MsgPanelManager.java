package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.wework.common.imgcache.ImageCacheHelper;
import com.tencent.wework.common.utils.WwUtil;

/** The message panel's functions other screens use: the image pager, the panel's entries. */
public final class MsgPanelManager {
    private static final MsgApi MSG_API = new MsgApi();

    private static final MsgPanelManager INSTANCE = new MsgPanelManager();

    private MsgPanelManager() {}

    public static MsgApi getMsgApi() { return MSG_API; }

    public static MsgPanelManager getInstance() { return INSTANCE; }

    /** Whether the panel of the conversation has a red-envelope entry: this host has no red envelopes. */
    public boolean isMsgPanelHasRedEnvelopeEntry(Object conversation) { return false; }

    public static final class MsgApi {
        /** The pager over the cached originals of the file ids, at {@code position}. */
        public Intent obtainIntentByImageFileIds(String[] fileIds, int position, boolean showSave) {
            String[] urls = new String[fileIds.length];
            for (int i = 0; i < urls.length; i++) urls[i] = ImageCacheHelper.buildFileUrl(fileIds[i], 2);
            return ImagePagerActivity.createIntent(WwUtil.appContext, urls, position);
        }

        /** Opens the pager over the image addresses at {@code position}, for a result. */
        public void startCommonImagePagerActivity(Activity activity, int requestCode, String[] urls, String[] thumbUrls,
                                                  int position, boolean showSave, Bundle extras) {
            Intent intent = ImagePagerActivity.createIntent(activity, urls, position);
            if (extras != null) intent.putExtras(extras);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
