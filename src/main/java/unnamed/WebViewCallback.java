package unnamed;

/**
 * Listens to the web page screen, registered with WebManager.
 */
public interface WebViewCallback {
}
