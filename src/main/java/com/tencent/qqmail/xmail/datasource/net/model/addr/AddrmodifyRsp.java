package com.tencent.qqmail.xmail.datasource.net.model.addr;

/**
 * Answer of addr/app_addrmodify.
 */
public class AddrmodifyRsp {
}
