package com.tencent.wework.customerservice.api;

/** A mini-program picked for a customer-service message: the card's data in {@link #parcel}. */
public class CustomerServiceCreateGroupSendMsgActivity_AppDataItem {
    /** A mini-program card as the picker hands it over. */
    public static class AppParcel {
        private final String appid;
        public String userName;
        public String nickname;
        public String title;
        public String description;
        public String path;
        public String thumbIconUrl;
        public int type;

        public AppParcel(String appid) {
            this.appid = appid;
        }

        public String getAppid() {
            return appid;
        }
    }

    public AppParcel parcel;

    public CustomerServiceCreateGroupSendMsgActivity_AppDataItem(AppParcel parcel) {
        this.parcel = parcel;
    }
}
