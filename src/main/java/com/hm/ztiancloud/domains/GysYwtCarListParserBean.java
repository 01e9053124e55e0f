/*
 * Adds a text msg, a count and a selTime, all kept as strings, and a list of entries to the
 * inherited result values. Each entry has an id, a displist number, a driver name and phone, a
 * plate number, an integer state and a makecard main record taken from KhFhDetailParserBean.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class GysYwtCarListParserBean extends CloudBaseParserBean {

    private String msg;
    /**
     * count is a string, not a number, and nothing here ties it to data.size(), so the two can
     * differ. Parse it before any arithmetic.
     */
    private String count;
    /**
     * selTime is kept as raw text with no parsing or format check.
     */
    private String selTime;
    /**
     * Starts as an empty list. getData returns that list itself, and setData may replace it with
     * null.
     */
    private List<GysDwtDetailDataItemParserBean> data = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSelTime() {
        return selTime;
    }

    public void setSelTime(String selTime) {
        this.selTime = selTime;
    }

    public List<GysDwtDetailDataItemParserBean> getData() {
        return data;
    }

    public void setData(List<GysDwtDetailDataItemParserBean> data) {
        this.data = data;
    }

    public static class GysDwtDetailDataItemParserBean {

        private String id;
        private String displistNo;
        private String driverName;
        private String driverPhone;
        private String plateNum;
        /**
         * state is an int that defaults to 0 when never set; the values it takes are not defined
         * in this class.
         */
        private int state;
        /**
         * Shares KhFhDetailParserBean.MakecardMainBean with GysShDetailParserBean, so a change to
         * that class affects both holders. It is null until set.
         */
        private KhFhDetailParserBean.MakecardMainBean makecardMain;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDisplistNo() {
            return displistNo;
        }

        public void setDisplistNo(String displistNo) {
            this.displistNo = displistNo;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public KhFhDetailParserBean.MakecardMainBean getMakecardMain() {
            return makecardMain;
        }

        public void setMakecardMain(KhFhDetailParserBean.MakecardMainBean makecardMain) {
            this.makecardMain = makecardMain;
        }
    }
}
