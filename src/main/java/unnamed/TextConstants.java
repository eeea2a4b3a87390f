package unnamed;

/** Text pieces the mail lists join names with. */
public final class TextConstants {
    public static final String SEPARATOR = ", ";

    private TextConstants() {
    }
}
