package com.tencent.qqmail.xmail.datasource.net.model.webmgr;

/**
 * Answer of mgr/spamreport.
 */
public class SpamreportRsp {
}
