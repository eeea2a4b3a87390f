/*
 * The two request methods offered: GET and POST.
 */
package com.renrirex.xm.http.entity;

public enum HttpMethod {
    GET, POST
}
