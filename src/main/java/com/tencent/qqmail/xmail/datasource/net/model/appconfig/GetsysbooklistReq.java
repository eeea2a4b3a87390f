package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;
import java.util.ArrayList;

/**
 * Request of appconfig/getsysbooklist: for each account, the time of the newest system
 * subscription message it has.
 */
public class GetsysbooklistReq {
    private XMAppReqBase base;
    private ArrayList<AccountInfo> account_infos;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public ArrayList<AccountInfo> getAccount_infos() {
        return account_infos;
    }

    public void setAccount_infos(ArrayList<AccountInfo> account_infos) {
        this.account_infos = account_infos;
    }

    /** An account and the time of its newest subscription message. */
    public static class AccountInfo {
        private Long uin;
        private Long last_msg_time;

        public Long getUin() {
            return uin;
        }

        public void setUin(Long uin) {
            this.uin = uin;
        }

        public Long getLast_msg_time() {
            return last_msg_time;
        }

        public void setLast_msg_time(Long last_msg_time) {
            this.last_msg_time = last_msg_time;
        }
    }
}
