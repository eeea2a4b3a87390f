package com.renrirex.baowuandroid.annotation;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int proxy_container = 2131437968;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131952820;
    }

    public static final class style {
        private style() {
        }

        public static final int NoActionBar = 2132017669;
    }
}
