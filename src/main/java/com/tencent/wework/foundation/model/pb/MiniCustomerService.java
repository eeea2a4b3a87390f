package com.tencent.wework.foundation.model.pb;

/** Messages of the mini customer service. */
public final class MiniCustomerService {
    private MiniCustomerService() {}

    /** A customer-service account's profile. */
    public static final class KfProfile {
    }
}
