package unnamed;

/**
 * Checks of what a piece of code relies on; a failed check throws IllegalStateException.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkLength(int expected, int actual) {
        if (expected != actual) {
            throw new IllegalStateException("length " + actual + ", expected " + expected);
        }
    }
}
