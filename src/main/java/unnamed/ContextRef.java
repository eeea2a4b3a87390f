package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds a screen (or other context) for a picker without keeping it alive: null once it is gone.
 */
public final class ContextRef {
    private final WeakReference<Context> ref;

    public ContextRef(Context context) {
        ref = new WeakReference<>(context);
    }

    public Context get() {
        return ref.get();
    }
}
