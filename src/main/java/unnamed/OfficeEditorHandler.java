package unnamed;

/** The office editor's settings that its page asks for. */
public class OfficeEditorHandler {
    private final boolean customButtonEnabled;
    private final WebViewParam webViewParam;

    public OfficeEditorHandler(boolean customButtonEnabled, WebViewParam webViewParam) {
        this.customButtonEnabled = customButtonEnabled;
        this.webViewParam = webViewParam;
    }

    public boolean isCustomButtonEnabled() {
        return customButtonEnabled;
    }

    public WebViewParam getWebViewParam() {
        return webViewParam;
    }

    /** What the editor's web view was opened with. */
    public static class WebViewParam {
        /** The title of the custom top-bar button when one item is being picked. */
        public String customButtonTitleForSingleSelecterScene;
    }
}
