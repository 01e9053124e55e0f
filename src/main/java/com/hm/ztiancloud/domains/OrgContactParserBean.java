/*
 * Holds a list of organization nodes, added to what BaseParserBean provides. Each node has an int
 * id, a name and a list of child nodes of the same type, so the data forms a tree of any depth.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class OrgContactParserBean extends BaseParserBean {

    private List<OrgContactDataBean> data = new ArrayList<>();

    public List<OrgContactDataBean> getData() {
        return data;
    }

    public void setData(List<OrgContactDataBean> data) {
        this.data = data;
    }

    public static class OrgContactDataBean {

        private int id;
        private String name;
        /**
         * Starts empty, so a recursive walk stops at leaves without null checks unless setChildren
         * passed null.
         */
        private List<OrgContactDataBean> children = new ArrayList<>();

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

        public List<OrgContactDataBean> getChildren() {
            return children;
        }

        public void setChildren(List<OrgContactDataBean> children) {
            this.children = children;
        }
    }
}
