package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

import com.tencent.qqmail.xmail.datasource.net.model.xmlogicsvrcomm.XMAppReqBase;
import java.util.ArrayList;

/**
 * Request of appconfig/commonconfig: the config kinds wanted, each with the version the app has.
 */
public class CommonconfigReq {
    private XMAppReqBase base;
    private ArrayList<RequestField> request_list;

    public XMAppReqBase getBase() {
        return base;
    }

    public void setBase(XMAppReqBase base) {
        this.base = base;
    }

    public ArrayList<RequestField> getRequest_list() {
        return request_list;
    }

    public void setRequest_list(ArrayList<RequestField> request_list) {
        this.request_list = request_list;
    }

    /** One config kind asked for (a CommonConfigType value) and the version held. */
    public static class RequestField {
        private Long config_type;
        private String cur_config_version;

        public Long getConfig_type() {
            return config_type;
        }

        public void setConfig_type(Long config_type) {
            this.config_type = config_type;
        }

        public String getCur_config_version() {
            return cur_config_version;
        }

        public void setCur_config_version(String cur_config_version) {
            this.cur_config_version = cur_config_version;
        }
    }
}
