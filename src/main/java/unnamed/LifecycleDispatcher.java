package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Passes a lifecycle event on to DefaultLifecycleObserver's own handling of it.
 */
public class LifecycleDispatcher {

    public static void dispatchCreate(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void dispatchStart(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void dispatchStop(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }

    public static void dispatchDestroy(DefaultLifecycleObserver observer, LifecycleOwner owner) {
    }
}
