package com.tencent.weworklocal.foundation.model.pb;

/** The local build's Flutter screen parameters named by CommonFlutterApiImpl's paired overloads. */
public final class FlutterRouter {
    private FlutterRouter() {}

    public static final class MiniCustomerServiceEnterSelectAssistAccountsParam {
    }

    public static final class MiniCustomerServiceEnterCustomerSelectParam {
    }
}
