/*
 * Wraps one root AreaTreeNodeBean in data. Each node holds an id, a name and its child nodes, so
 * the whole hierarchy hangs from data through nested children lists.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class AreaTreeBean {

    private AreaTreeNodeBean data;

    public AreaTreeNodeBean getData() {
        return data;
    }

    public void setData(AreaTreeNodeBean data) {
        this.data = data;
    }

    public static class AreaTreeNodeBean {

        private String id;
        private String name;
        /**
         * Starts as an empty list, so a leaf reports no children rather than null, unless
         * setChildren is given null.
         */
        private List<AreaTreeNodeBean> children = new ArrayList<>();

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

        public List<AreaTreeNodeBean> getChildren() {
            return children;
        }

        public void setChildren(List<AreaTreeNodeBean> children) {
            this.children = children;
        }
    }
}
