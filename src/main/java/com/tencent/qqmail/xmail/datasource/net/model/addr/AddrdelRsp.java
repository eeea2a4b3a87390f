package com.tencent.qqmail.xmail.datasource.net.model.addr;

/**
 * Answer of addr/app_addrdel.
 */
public class AddrdelRsp {
}
