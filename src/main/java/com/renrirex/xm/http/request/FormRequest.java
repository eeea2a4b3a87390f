/*
 * Concrete form request builder whose chained setters return FormRequest itself.
 */
package com.renrirex.xm.http.request;

public class FormRequest extends BaseFormRequest<FormRequest>{

}
