package com.tencent.qqmail.xmail.datasource.net.model.setting;

/**
 * Answer to an account added.
 */
public class AddAcctRsp {
}
