package com.tencent.weworklocal.foundation.logic;

import com.tencent.wework.foundation.model.pb.Corpinfo;

import engine.DocEngine;

/**
 * The host's entry to its services: the profile manager, the current profile and its service
 * manager, which hands out the document service over the document engine.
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

    /** The signed-in profile and the corp settings. */
    public static final class ProfileManager {
        private final Profile current = new Profile();

        public Profile GetCurrentProfile() {
            return current;
        }

        public String getCorpInfoStringValueByKey(String key) {
            return DocEngine.shared().corpValue(key);
        }
    }

    /** One profile: its services and its corp configuration. */
    public static final class Profile {
        private final ServiceManager serviceManager = new ServiceManager();

        public ServiceManager getServiceManager() {
            return serviceManager;
        }

        public Corpinfo.CorpConfig getCorpInfo() {
            return null;
        }
    }

    /** The profile's services, created on first use. */
    public static final class ServiceManager {
        private TcntDocService2 tcntDocService2;

        public synchronized TcntDocService2 getTcntDocService2() {
            if (tcntDocService2 == null) {
                tcntDocService2 = new TcntDocService2Impl(DocEngine.shared());
            }
            return tcntDocService2;
        }

        // unb
        /** The to-do notices pending, from the engine (engine.CustomerToolEngine here). */
        public com.tencent.wework.foundation.logic.IToDoService GetToDoService() {
            return () -> engine.CustomerToolEngine.get().todoNotices();
        }
    }
}
