/*
 * Holds a list of NicknameInfo entries, each an address and its nickname; the list reads null
 * until set.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appinfo;

import java.util.ArrayList;

/**
 * Answer of appinfo/email_nickname_sync: a nickname per address asked for.
 */
public class EmailNicknameSyncRsp {
    private ArrayList<NicknameInfo> info;

    public ArrayList<NicknameInfo> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<NicknameInfo> info) {
        this.info = info;
    }

    /** An address and its nickname. */
    public static class NicknameInfo {
        /**
         * email echoes an address from the request and is the key to look results up by; nothing
         * here checks that every requested address comes back.
         */
        private String email;
        private String nickname;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
