/*
 * The answer carries one PushConfig, null until set, whose fields are boxed and mutable like those
 * of the outer class.
 */
package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

/**
 * An upgrade check's answer: the push config that announces the upgrade.
 */
public class CheckupgradeRsp {
    private PushConfig push_config;

    public PushConfig getPush_config() {
        return push_config;
    }

    public void setPush_config(PushConfig push_config) {
        this.push_config = push_config;
    }

    /** A pushed config: its id, kind, hash and content. */
    public static class PushConfig {
        /**
         * id, type and hash are bare Longs; PushConfigHandle has matching id and hash fields for
         * reporting back on a pushed config.
         */
        private Long id;
        private Long type;
        private Long hash;
        /**
         * content is kept as a plain String and this class does not parse it.
         */
        private String content;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getType() {
            return type;
        }

        public void setType(Long type) {
            this.type = type;
        }

        public Long getHash() {
            return hash;
        }

        public void setHash(Long hash) {
            this.hash = hash;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
