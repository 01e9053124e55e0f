/*
 * Adds a text msg and a list of entries, each with a cNo and a name, to the inherited result
 * values.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyParserBean extends CloudBaseParserBean {

    private String msg;
    /**
     * Empty by default; getData returns this same list, and setData may replace it, null included.
     */
    private List<CompanyItemBean> data = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CompanyItemBean> getData() {
        return data;
    }

    public void setData(List<CompanyItemBean> data) {
        this.data = data;
    }

    /**
     * Serializable, which Java serialization of the outer object needs, since its list holds these
     * entries.
     */
    public static class CompanyItemBean implements Serializable {

        private String cNo;
        private String name;

        public String getcNo() {
            return cNo;
        }

        public void setcNo(String cNo) {
            this.cNo = cNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
