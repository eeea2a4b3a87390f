package unnamed;

/**
 * Checks what the code takes for granted. A failed check is reported (with the cause, or the stack
 * of the check) and the code goes on.
 */
public final class AssertUtil {
    private AssertUtil() {
    }

    public static void assertTrue(String message, boolean condition, Throwable cause) {
        if (!condition) {
            ErrorReporter.report("assertion failed: " + message, true, cause);
        }
    }
}
