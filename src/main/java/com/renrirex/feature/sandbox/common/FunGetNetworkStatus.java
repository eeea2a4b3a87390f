/*
 * JS bridge method "getNetworkStatus": reports the current network type name under
 * "networkStatus", reading no arguments.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.utils.NetworkUtils;

import org.json.JSONObject;

public class FunGetNetworkStatus extends BSMJSPlugin {

    private static final String NETWORK_STATUS = "networkStatus";

    @Override
    public String methodName() {
        return "getNetworkStatus";
    }

    @Override
    public void execute(Context context, JSONObject arg) {
        loadSuccess(NETWORK_STATUS, NetworkUtils.getNetworkTypeName());
    }

}
