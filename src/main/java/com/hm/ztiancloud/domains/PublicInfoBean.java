/*
 * Holds a list reply of items, each with an int id, name, icon and content. The list starts empty,
 * so getData returns an empty list rather than null until setData replaces it.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicInfoBean extends BaseParserBean {

    private List<PublicInfoDataBean> data = new ArrayList<>();

    public List<PublicInfoDataBean> getData() {
        return data;
    }

    public void setData(List<PublicInfoDataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, and every field is an int or a String, so an item can go through standard Java
     * serialization as a whole.
     */
    public static class PublicInfoDataBean implements Serializable {

        private int id;
        private String name;
        private String icon;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
