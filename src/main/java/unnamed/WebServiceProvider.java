package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.wework.common.utils.WwUtil;

/**
 * Opens the host's web pages.
 */
public final class WebServiceProvider {
    private static final WebServiceProvider INSTANCE = new WebServiceProvider();

    public static WebServiceProvider get() {
        return INSTANCE;
    }

    /** Shows the page of the url; a request code of -1 asks for no result. */
    public void startWebActivityForCommonWithAlwaysHold(Context context, String title, String url, boolean alwaysHold,
                                                        boolean showMenu, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title);
        if (requestCode != -1 && context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // no page can show the url
            }
            return;
        }
        WwUtil.startActivitySafe(context, intent);
    }
}
