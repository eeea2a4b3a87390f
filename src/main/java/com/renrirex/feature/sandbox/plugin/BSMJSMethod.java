/*
 * Serializable holder for one JavaScript call: API name, success and fail names, a raw parameter
 * string and an invoke ID. It also carries an optional map set after construction. BSMJSPlugin.run
 * parses getParam() as a JSON object.
 */
package com.renrirex.feature.sandbox.plugin;

import java.io.Serializable;
import java.util.Map;

public class BSMJSMethod implements Serializable {
    private final String apiName;
    private final String success;
    private final String fail;
    private final String invokeID;
    private final String param;
    /**
     * Only field not fixed by the constructor; it stays null until setMap is called.
     */
    private Map<String, Object> map;

    /**
     * Argument order differs from field order: param comes before invokeID.
     */
    public BSMJSMethod(String apiName, String success, String fail, String param, String invokeID) {
        this.apiName = apiName;
        this.success = success;
        this.fail = fail;
        this.param = param;
        this.invokeID = invokeID;
    }
    public String getApiName() {
        return apiName;
    }
    public String getFail() {
        return fail;
    }
    public String getInvokeID() {
        return invokeID;
    }
    public Map<String, Object> getMap() {
        return map;
    }
    public String getParam() {
        return param;
    }
    public String getSuccess() {
        return success;
    }
    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
