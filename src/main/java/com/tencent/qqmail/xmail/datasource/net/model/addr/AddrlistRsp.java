/*
 * The list reads null until set, which is not the same as an empty address book.
 */
package com.tencent.qqmail.xmail.datasource.net.model.addr;

import java.util.ArrayList;

/**
 * Answer of addr/app_addrlist.
 */
public class AddrlistRsp {
    private ArrayList<AddrItem> list;

    public ArrayList<AddrItem> getList() {
        return list;
    }

    public void setList(ArrayList<AddrItem> list) {
        this.list = list;
    }
}
