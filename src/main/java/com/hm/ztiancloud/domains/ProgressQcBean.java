/*
 * Holds one nested data object, added to what CloudBaseParserBean provides, whose processesList
 * holds entries that each have a type string and a createTime string.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class ProgressQcBean extends CloudBaseParserBean {

    /**
     * Null until setData runs, while the processesList inside it starts empty, so getData() needs
     * a null check but the list it returns does not.
     */
    private ProgressQcDataBean data;

    public ProgressQcDataBean getData() {
        return data;
    }

    public void setData(ProgressQcDataBean data) {
        this.data = data;
    }

    public static class ProgressQcDataBean {

        /**
         * setProcessesList can still replace this with null.
         */
        private List<ProgressQcItemBean> processesList = new ArrayList<>();

        public List<ProgressQcItemBean> getProcessesList() {
            return processesList;
        }

        public void setProcessesList(List<ProgressQcItemBean> processesList) {
            this.processesList = processesList;
        }

        public static class ProgressQcItemBean {

            private String type;
            /**
             * A plain string; no time format is enforced, so ordering by it compares text.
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
}
