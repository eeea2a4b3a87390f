/*
 * Each EmailTypeInfo echoes an address from the request along with its kind as a raw number; the
 * list reads null until set.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

import java.util.ArrayList;

/**
 * Answer of appconfig/queryemailtype: each address with its kind (an EmEmailType value).
 */
public class QueryemailtypeRsp {
    private ArrayList<EmailTypeInfo> info;

    public ArrayList<EmailTypeInfo> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<EmailTypeInfo> info) {
        this.info = info;
    }

    /** An address and its kind. */
    public static class EmailTypeInfo {
        private String email;
        /**
         * A Long rather than the enum itself, so it is compared by number; like every field here,
         * it is null until its setter runs.
         */
        private Long email_type;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Long getEmail_type() {
            return email_type;
        }

        public void setEmail_type(Long email_type) {
            this.email_type = email_type;
        }
    }
}
