package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CompanyUserParserBean extends CloudBaseParserBean {

    private String msg;
    private List<CompanyUserItemBean> data = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CompanyUserItemBean> getData() {
        return data;
    }

    public void setData(List<CompanyUserItemBean> data) {
        this.data = data;
    }

    public static class CompanyUserItemBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
