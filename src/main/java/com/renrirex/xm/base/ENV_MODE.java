/*
 * Three environment modes: PRODUCTION, TEST and DEV.
 */
package com.renrirex.xm.base;

public enum ENV_MODE {
    PRODUCTION, TEST, DEV
}
