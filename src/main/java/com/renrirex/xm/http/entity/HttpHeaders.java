package com.renrirex.xm.http.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers in the order they were put; a later put replaces the value of the same key.
 */
public class HttpHeaders implements Serializable {

    public Map<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
