package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

/**
 * Answer of appinfo/reject_admail_report.
 */
public class RejectAdmailReportRsp {
}
