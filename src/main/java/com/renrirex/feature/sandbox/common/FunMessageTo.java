/*
 * JS bridge method "messageTo": hands the phone number and message text to SystemHelper.messageTo
 * with the page's context and reports success, without requesting any permission.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import com.renrirex.feature.common.helper.SystemHelper;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;

import org.json.JSONObject;

public class FunMessageTo extends BSMJSPlugin {

    private static final String PARAM_PHONE_NUMBER = "phoneNumber";
    private static final String PARAM_MESSAGE_CONTENT = "messageContent";

    @Override
    public String methodName() {
        return "messageTo";
    }

    @Override
    public void execute(Context context, JSONObject arg) {
        String number = arg.optString(PARAM_PHONE_NUMBER);
        // Only phoneNumber is declared required; an absent messageContent arrives as an empty
        // string from optString.
        String message = arg.optString(PARAM_MESSAGE_CONTENT);
        SystemHelper.messageTo(context, number, message);
        loadSuccess();
    }

    @Override
    public String[] requiredKey() {
        return new String[]{PARAM_PHONE_NUMBER};
    }
}
