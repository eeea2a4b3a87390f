/*
 * Stand-in for the maker's watcher hub (moai.core.watcher, not to be used): objects implementing
 * watcher interfaces register, and l(type) hands back one object of that interface whose every
 * call goes to each registered watcher of the type, in registration order, on the caller's
 * thread. c(watcher, bind) registers or unregisters.
 */
package moai.core.watcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Watchers {

    private static final CopyOnWriteArrayList<Object> watchers = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, Object> notifiers = new ConcurrentHashMap<>();

    private Watchers() {
    }

    public static void register(Object watcher) {
        watchers.addIfAbsent(watcher);
    }

    public static void unregister(Object watcher) {
        watchers.remove(watcher);
    }

    public static void c(Object watcher, boolean bind) {
        if (bind) {
            register(watcher);
        } else {
            unregister(watcher);
        }
    }

    /**
     * The notifier of a watcher interface. Methods returning a value give that of the last
     * watcher called (null, 0 or false when none is registered).
     */
    @SuppressWarnings("unchecked")
    public static <T> T l(Class<T> type) {
        return (T) notifiers.computeIfAbsent(type, t -> Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t},
                (proxy, method, args) -> notify(t, proxy, method, args)));
    }

    private static Object notify(Class<?> type, Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "Watchers.l(" + type.getName() + ")";
            }
        }
        Object result = none(method.getReturnType());
        // a watcher interface need not be public
        method.setAccessible(true);
        for (Object watcher : watchers) {
            if (type.isInstance(watcher)) {
                try {
                    result = method.invoke(watcher, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        return result;
    }

    private static Object none(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == int.class) return 0;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return null;
    }
}
