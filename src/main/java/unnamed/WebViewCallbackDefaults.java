package unnamed;

/**
 * The web page screen listener that wants nothing.
 */
public final class WebViewCallbackDefaults {
    public static final WebViewCallback DEFAULT = new WebViewCallback() {
    };

    private WebViewCallbackDefaults() {
    }
}
