/*
 * Holds observers through weak references, so listing one does not keep it alive, and calls
 * methods on them by name through reflection. Add and remove lock the list; Notify copies the live
 * observers under the lock and calls them outside it.
 */
package com.tencent.weworklocal.foundation.common;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Observers held weakly; Notify calls the named method on each live one. */
public class WeakObserverList<T> {
    private final List<WeakReference<T>> observers = new ArrayList<>();

    public synchronized void addObserver(T observer) {
        // Drops cleared references and any earlier entry for the same observer, so adding twice
        // leaves one entry.
        observers.removeIf(r -> r.get() == null || r.get() == observer);
        observers.add(new WeakReference<>(observer));
    }

    public synchronized void removeObserver(T observer) {
        observers.removeIf(r -> r.get() == null || r.get() == observer);
    }

    public void Notify(String method, Object... args) {
        List<T> live = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<T> r : observers) {
                T o = r.get();
                if (o != null) {
                    live.add(o);
                }
            }
        }
        for (T o : live) {
            for (Method m : o.getClass().getMethods()) {
                // Picks the first public method found with this name and argument count, without
                // comparing argument types; a failing call throws and stops the remaining
                // observers.
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        m.invoke(o, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(method, e);
                    }
                    break;
                }
            }
        }
    }
}
