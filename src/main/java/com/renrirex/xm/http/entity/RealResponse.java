package com.renrirex.xm.http.entity;

/**
 * What came back for a request: the HTTP status (-1 when it never arrived), its message and body.
 */
public class RealResponse {
    public int code;
    public String errorMsg;
    public String result;
}
