package com.tencent.wework.customerservice.api;

import com.tencent.wework.foundation.model.pb.WwUserLabelid;

/** One customer in the customer lists: name, title, its colour, when it was added (seconds) and its user. */
public class CustomerManageDefine_Customer {
    /** The customer's user. */
    public static final class User {
        private final UserInfo info;

        public User(UserInfo info) {
            this.info = info;
        }

        public UserInfo getInfo() {
            return info;
        }
    }

    /** What is known of the user; extras may be missing. */
    public static final class UserInfo {
        public Extras extras;
    }

    /** The user's extras: the customer's labels. */
    public static final class Extras {
        public WwUserLabelid.ContactCustomerLabelId[] labelIds = new WwUserLabelid.ContactCustomerLabelId[0];
    }

    private final String displayName;
    private final CharSequence titleSubtext;
    private final int titleMark;
    private final long createTime;
    private final User user;

    public CustomerManageDefine_Customer(String displayName, CharSequence titleSubtext, int titleMark, long createTime, User user) {
        this.displayName = displayName;
        this.titleSubtext = titleSubtext;
        this.titleMark = titleMark;
        this.createTime = createTime;
        this.user = user;
    }

    public String getDisplayName() {
        return displayName;
    }

    public CharSequence getTitleSubtext() {
        return titleSubtext;
    }

    /** The colour resource of the name. */
    public int getTitleMark() {
        return titleMark;
    }

    /** When the customer was added, in seconds. */
    public long getCreateTime() {
        return createTime;
    }

    public User getUser() {
        return user;
    }
}
