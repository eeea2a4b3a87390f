/*
 * Holds a list of SysBook entries, each naming an account by uin and a subscription by book_id,
 * with its name, newest message time and status. An entry's uin and book_id are the same pair that
 * SetsysbookstatusReq sends to change a status, and its uin is the key that
 * GetsysbooklistReq.AccountInfo also uses.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

import java.util.ArrayList;

/**
 * Answer of appconfig/getsysbooklist: the system subscriptions with newer messages.
 */
public class GetsysbooklistRsp {
    private ArrayList<SysBook> book_list;

    public ArrayList<SysBook> getBook_list() {
        return book_list;
    }

    public void setBook_list(ArrayList<SysBook> book_list) {
        this.book_list = book_list;
    }

    /** One system subscription of an account: its newest message time and status. */
    public static class SysBook {
        private Long uin;
        private Long book_id;
        private String name;
        private Long msg_time;
        /**
         * status is a bare Long with no enum in this file; it is the same kind of value that
         * SetsysbookstatusReq.status sets.
         */
        private Long status;

        public Long getUin() {
            return uin;
        }

        public void setUin(Long uin) {
            this.uin = uin;
        }

        public Long getBook_id() {
            return book_id;
        }

        public void setBook_id(Long book_id) {
            this.book_id = book_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Long getMsg_time() {
            return msg_time;
        }

        public void setMsg_time(Long msg_time) {
            this.msg_time = msg_time;
        }

        public Long getStatus() {
            return status;
        }

        public void setStatus(Long status) {
            this.status = status;
        }
    }
}
