package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.wework.common.web.JsWebActivity;
import com.tencent.wework.common.web.JsWebActivityTranslucent;
import com.tencent.wework.common.web.JsWebLauncher;

/**
 * Opens a web page in the app's page screen (JsWebActivity).
 */
public final class WebLauncher {
    private WebLauncher() {
    }

    public static void open(Context context, JsWebLauncher.LaunchParams params) {
        open(context, params, -1, false);
    }

    /**
     * A request code of 0 or more asks for the screen's result (the context must be an activity);
     * a translucent screen lets the one below show through.
     */
    public static void open(Context context, JsWebLauncher.LaunchParams params, int requestCode, boolean translucent) {
        Intent intent = new Intent(context, translucent ? JsWebActivityTranslucent.class : JsWebActivity.class);
        intent.putExtra(JsWebActivity.EXTRA_URL, params.url);
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
