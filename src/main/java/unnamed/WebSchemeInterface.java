package unnamed;

/**
 * Looks at a URL the web page screen is about to open; true when it handled the URL itself, so the
 * page does not open it.
 */
public interface WebSchemeInterface {
    boolean handleUrl(String url);
}
