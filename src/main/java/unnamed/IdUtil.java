package unnamed;

import java.util.UUID;

/** Fresh ids for requests. */
public final class IdUtil {
    private IdUtil() {
    }

    /** A new random id on every call. */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
