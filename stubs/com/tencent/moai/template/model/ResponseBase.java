/*
 * Stand-in for the response envelope of the maker's CGI template library (the maker's package, not
 * to be used). Every xmail app CGI answers {"head": {"ret", "time", "msg"}, "body": {...}}; Gson
 * fills it, body as the type the Retrofit call names. ret 0 is success; time is the server clock in
 * seconds.
 */
package com.tencent.moai.template.model;

public class ResponseBase<R> {

    private Head head;
    private R body;

    public Head getHead() {
        return head;
    }

    public R getBody() {
        return body;
    }

    public static class Head {
        private int ret;
        private Long time;
        private String msg;

        public int getRet() {
            return ret;
        }

        public Long getTime() {
            return time;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "Head{ret=" + ret + ", time=" + time + ", msg=" + msg + "}";
        }
    }
}
