package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

/**
 * Answer of appconfig/pushconfighandle.
 */
public class PushconfighandleRsp {
}
