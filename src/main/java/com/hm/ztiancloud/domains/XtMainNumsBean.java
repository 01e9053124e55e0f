/*
 * Holds a main-screen counts response whose data object carries three integer counts under the
 * keys jxz, xxs and yyq, as in the sample JSON below.
 */
package com.hm.ztiancloud.domains;

public class XtMainNumsBean extends BaseParserBean {

    /*{
        "data": {
            "jxz": 0,
            "xxs": 6,
            "yyq": 0
        },
        "status": true,
        "message": "获取主界面信息成功"
    }*/

    private XtMainNumsDataBean data;

    public XtMainNumsDataBean getData() {
        return data;
    }

    public void setData(XtMainNumsDataBean data) {
        this.data = data;
    }

    /**
     * The counts are primitive ints, so a count that is never set reads as 0, not null.
     */
    public class XtMainNumsDataBean {
        private int yyq;
        private int jxz;
        private int xxs;

        public int getYyq() {
            return yyq;
        }

        public void setYyq(int yyq) {
            this.yyq = yyq;
        }

        public int getJxz() {
            return jxz;
        }

        public void setJxz(int jxz) {
            this.jxz = jxz;
        }

        public int getXxs() {
            return xxs;
        }

        public void setXxs(int xxs) {
            this.xxs = xxs;
        }
    }
}
