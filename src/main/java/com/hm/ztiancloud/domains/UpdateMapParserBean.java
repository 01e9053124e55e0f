/*
 * Holds a list of entries, each a name and two strings, lb and rt. Unlike the other beans in this
 * package it extends no parser base class, so it carries nothing but this list.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class UpdateMapParserBean {

    /**
     * Starts as an empty ArrayList, so getData() returns an empty list rather than null until
     * setData replaces it.
     */
    private List<UpdateMapDataBean> data = new ArrayList<>();

    public List<UpdateMapDataBean> getData() {
        return data;
    }

    public void setData(List<UpdateMapDataBean> data) {
        this.data = data;
    }

    public static class UpdateMapDataBean {

        private String name;
        private String lb;
        private String rt;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public String getRt() {
            return rt;
        }

        public void setRt(String rt) {
            this.rt = rt;
        }
    }
}
