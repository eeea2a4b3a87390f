/*
 * Concrete JSON request builder; inherited chained setters return JSONRequest itself.
 */
package com.renrirex.xm.http.request;

public class JSONRequest extends BaseJSONRequest<JSONRequest> {

}
