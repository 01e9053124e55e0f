/*
 * Adds a text msg and a list of user entries, each holding an id, a name and an account, to the
 * inherited result values.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CompanyUserParserBean extends CloudBaseParserBean {

    private String msg;
    /**
     * Empty at construction, so getData is non-null on a fresh object. setData stores whatever it
     * receives, including null, and getData returns that exact list, not a copy.
     */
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
        private String name;
        private String account;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
