/*
 * Holds a list of progress entries, each a type string and a createTime string, added to what
 * CloudBaseParserBean provides.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class ProgressBoatBean extends CloudBaseParserBean {

    /**
     * Starts as an empty list, not null.
     */
    private List<ProgressBoatItemBean> data = new ArrayList<>();

    public List<ProgressBoatItemBean> getData() {
        return data;
    }

    public void setData(List<ProgressBoatItemBean> data) {
        this.data = data;
    }

    public static class ProgressBoatItemBean {

        private String type;
        /**
         * A string, so sorting entries by it is text ordering unless the value is parsed first.
         */
        private String createTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
