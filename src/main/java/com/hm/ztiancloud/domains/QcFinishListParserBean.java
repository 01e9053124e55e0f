/*
 * Holds a list response without a base class. It declares its own int code, a msg text and a list
 * of records, each with an update time, two names and two transaction values as text.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class QcFinishListParserBean {
    /**
     * As a primitive int, code reads 0 until setCode is called, so an unset code cannot be told
     * apart from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Starts as an empty list, so iterating it works without a null check until setData(null) is
     * called.
     */
    private List<QcListDataItemBean> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<QcListDataItemBean> getData() {
        return data;
    }

    public void setData(List<QcListDataItemBean> data) {
        this.data = data;
    }

    /**
     * Field names mix styles, such as UPDATE_TIME and ship_name, and the getters keep them as
     * getUPDATE_TIME and getShip_name.
     */
    public class QcListDataItemBean{
        private String UPDATE_TIME;
        private String ship_name;
        private String shiper_name;
        private String trans_id;
        private String trans_no;

        public String getTrans_no() {
            return trans_no;
        }

        public void setTrans_no(String trans_no) {
            this.trans_no = trans_no;
        }

        public String getShiper_name() {
            return shiper_name;
        }

        public void setShiper_name(String shiper_name) {
            this.shiper_name = shiper_name;
        }

        public String getTrans_id() {
            return trans_id;
        }

        public void setTrans_id(String trans_id) {
            this.trans_id = trans_id;
        }

        public String getUPDATE_TIME() {
            return UPDATE_TIME;
        }

        public void setUPDATE_TIME(String UPDATE_TIME) {
            this.UPDATE_TIME = UPDATE_TIME;
        }

        public String getShip_name() {
            return ship_name;
        }

        public void setShip_name(String ship_name) {
            this.ship_name = ship_name;
        }
    }
}
