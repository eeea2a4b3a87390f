package com.tencent.qqmail.xmail.datasource.net.model.setting;

/**
 * Answer to an account deleted.
 */
public class DelAcctRsp {
}
