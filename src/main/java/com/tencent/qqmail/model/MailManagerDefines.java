package com.tencent.qqmail.model;

/** The mail server's CGI paths. */
public final class MailManagerDefines {
    public static final String CGI_CALENDAR = "calendar/app_calendar";

    private MailManagerDefines() {
    }
}
