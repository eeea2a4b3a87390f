package com.tencent.wework.customerservice.model;

import com.tencent.wework.customerservice.api.CustomerManageDefine_Customer;

import java.util.Comparator;

/** The customer lists' orders. */
public final class CustomerManageDefine {
    private CustomerManageDefine() {
    }

    /** The customers added last first; those added at the same time by name. */
    public static final Comparator<CustomerManageDefine_Customer> DATE_COMPARATOR =
            Comparator.comparingLong(CustomerManageDefine_Customer::getCreateTime).reversed()
                    .thenComparing(c -> String.valueOf(c.getDisplayName()));
}
