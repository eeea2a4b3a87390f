package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

/**
 * Answer of appconfig/setsysbookstatus.
 */
public class SetsysbookstatusRsp {
}
