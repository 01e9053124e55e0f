/*
 * Adds a list of entries, each an integer id and a name, to the fields provided by BaseParserBean.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class DeptParserBean extends BaseParserBean {

    /**
     * Starts empty; setData may replace it with null.
     */
    private List<DeptDataBean> data = new ArrayList<>();

    public List<DeptDataBean> getData() {
        return data;
    }

    public void setData(List<DeptDataBean> data) {
        this.data = data;
    }

    public static class DeptDataBean {

        /**
         * An int, so a missing value reads as 0, unlike the string ids used in most other holders
         * here.
         */
        private int id;
        private String name;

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
    }
}
