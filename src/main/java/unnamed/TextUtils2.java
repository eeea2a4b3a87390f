package unnamed;

/** Text helpers. */
public final class TextUtils2 {
    private TextUtils2() {
    }

    /** A text for the log that does not show a key whole: its first 4 characters and its length. */
    public static String toLogString(String s) {
        if (s == null) {
            return "null";
        }
        return s.substring(0, Math.min(4, s.length())) + "***(" + s.length() + ")";
    }
}
