package unnamed;

/** The text to show for a service error: its message, or null when the message says nothing. */
public final class ErrorTextUtil {
    private ErrorTextUtil() {
    }

    public static String getErrorText(String message) {
        return message == null || message.trim().isEmpty() ? null : message.trim();
    }
}
