package com.tencent.qqmail.xmail.datasource.net.model.setting;

/**
 * Answer to an account changed.
 */
public class ModAcctRsp {
}
