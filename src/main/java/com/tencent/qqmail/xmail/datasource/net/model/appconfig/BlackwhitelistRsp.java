package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

/**
 * Answer of appconfig/blackwhitelist.
 */
public class BlackwhitelistRsp {
}
