package com.renrirex.xm.http.entity;

/**
 * Result of a service call as handed to a caller: success, its data or a message.
 */
public class Response<T> {
    private boolean success;
    private String message;
    private T data;

    public Response() {
    }

    public Response(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
