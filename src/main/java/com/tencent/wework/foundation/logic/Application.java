package com.tencent.wework.foundation.logic;

/**
 * The host's entry to its services: profile manager, current profile, service manager. The
 * documents service lives in the host's native engine; its handle is asked of that engine, so
 * without the native library the ask ends with UnsatisfiedLinkError.
 */
public final class Application {
    private static final Application INSTANCE = new Application();

    private final ProfileManager profileManager = new ProfileManager();

    public static Application getInstance() {
        return INSTANCE;
    }

    public ProfileManager GetProfileManager() {
        return profileManager;
    }

    /** The signed-in profile. */
    public static final class ProfileManager {
        private final Profile current = new Profile();

        public Profile GetCurrentProfile() {
            return current;
        }
    }

    /** One profile and its services. */
    public static final class Profile {
        private final ServiceManager serviceManager = new ServiceManager();

        public ServiceManager getServiceManager() {
            return serviceManager;
        }
    }

    /** The profile's services, created on first use. */
    public static final class ServiceManager {
        private TcntDocService2 tcntDocService2;

        public synchronized TcntDocService2 getTcntDocService2() {
            if (tcntDocService2 == null) {
                tcntDocService2 = new TcntDocService2(nativeGetTcntDocService2());
            }
            return tcntDocService2;
        }

        private static native long nativeGetTcntDocService2();

        /** The pending to-do notices, from the engine (engine.CustomerToolEngine here). */
        public IToDoService GetToDoService() {
            return () -> engine.CustomerToolEngine.get().todoNotices();
        }
    }
}
