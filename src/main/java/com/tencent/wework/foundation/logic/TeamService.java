package com.tencent.wework.foundation.logic;

/** The host's team service (no member is called but the service itself). */
public final class TeamService {
    private static final TeamService SERVICE = new TeamService();

    public static TeamService getService() {
        return SERVICE;
    }
}
