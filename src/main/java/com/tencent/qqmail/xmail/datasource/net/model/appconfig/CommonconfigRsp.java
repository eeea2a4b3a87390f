package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

import java.util.ArrayList;

/**
 * Answer of appconfig/commonconfig: per kind asked for, the current version and, when it differs
 * from the one held, the config's content.
 */
public class CommonconfigRsp {
    private ArrayList<ResponseField> response_list;

    public ArrayList<ResponseField> getResponse_list() {
        return response_list;
    }

    public void setResponse_list(ArrayList<ResponseField> response_list) {
        this.response_list = response_list;
    }

    /** One config kind's version and content. */
    public static class ResponseField {
        private Long config_type;
        private String config_version;
        private String config_content;

        public Long getConfig_type() {
            return config_type;
        }

        public void setConfig_type(Long config_type) {
            this.config_type = config_type;
        }

        public String getConfig_version() {
            return config_version;
        }

        public void setConfig_version(String config_version) {
            this.config_version = config_version;
        }

        public String getConfig_content() {
            return config_content;
        }

        public void setConfig_content(String config_content) {
            this.config_content = config_content;
        }
    }
}
