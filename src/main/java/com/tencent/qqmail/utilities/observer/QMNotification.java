/*
 * Keeps, for each notification name, the observers registered under it, each at most once. Both
 * methods lock the class, so the plain HashMap is only touched under that lock. An unregister
 * leaves the name's list in the map, even once it is empty.
 */
package com.tencent.qqmail.utilities.observer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ToggleObserver;

/** The app's named notifications: an observer is registered under a name and unregistered from it. */
public final class QMNotification {
    private static final Map<String, List<ToggleObserver>> observers = new HashMap<>();

    private QMNotification() {
    }

    public static synchronized void register(String name, ToggleObserver observer) {
        List<ToggleObserver> list = observers.get(name);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            observers.put(name, list);
        }
        // A repeated register of the same observer under the same name is ignored.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public static synchronized void unregister(String name, ToggleObserver observer) {
        List<ToggleObserver> list = observers.get(name);
        if (list != null) {
            list.remove(observer);
        }
    }
}
