/*
 * Holds the service context path, preset to /mobile-appstore and replaced wholesale by
 * initService.
 */
package com.renrirex.xm.user;

public class UserENV {

    public static String SERVICE_CONTEXT = "/mobile-appstore";

    public static void initService(String contextPath) {
        SERVICE_CONTEXT = contextPath;
    }

}
