package com.renrirex.xm.http.request;

import com.renrirex.xm.http.BaseRequest;

/**
 * Base of form requests; the body is set through BaseRequest.post(RequestBody).
 */
public class BaseFormRequest<T extends BaseFormRequest> extends BaseRequest<T> {
}
