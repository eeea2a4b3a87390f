package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.wework.common.web.JsWebActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens web pages in the app's page screen (JsWebActivity) and keeps who wants to see the URLs it
 * opens: the screen asks {@link #handleUrl} before it opens one.
 */
public final class WebManager {
    private static final WebManager instance = new WebManager();

    private final List<WebSchemeInterface> schemeInterfaces = new CopyOnWriteArrayList<>();
    private final List<WebViewCallback> webViewCallbacks = new CopyOnWriteArrayList<>();

    private WebManager() {
    }

    public static WebManager getInstance() {
        return instance;
    }

    /** The page screen's class. */
    public Class<?> getJsWebActivityClass() {
        return JsWebActivity.class;
    }

    /**
     * Opens the page; its result comes back to the activity under the request code. The page screen
     * shows no title line, so the title is not used.
     */
    public void startWebActivityForCommon(FragmentActivity activity, String title, String url, int requestCode) {
        Intent intent = new Intent(activity, JsWebActivity.class);
        intent.putExtra(JsWebActivity.EXTRA_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

    public void addWebSchemeInterface(WebSchemeInterface schemeInterface) {
        if (!schemeInterfaces.contains(schemeInterface)) {
            schemeInterfaces.add(schemeInterface);
        }
    }

    public void removeWebSchemeInterface(WebSchemeInterface schemeInterface) {
        schemeInterfaces.remove(schemeInterface);
    }

    public void addWebViewCallback(WebViewCallback callback) {
        if (!webViewCallbacks.contains(callback)) {
            webViewCallbacks.add(callback);
        }
    }

    public void removeWebViewCallback(WebViewCallback callback) {
        webViewCallbacks.remove(callback);
    }

    /** True when one of the registered interfaces handled the URL (the first that does wins). */
    public boolean handleUrl(String url) {
        for (WebSchemeInterface schemeInterface : schemeInterfaces) {
            if (schemeInterface.handleUrl(url)) {
                return true;
            }
        }
        return false;
    }
}
