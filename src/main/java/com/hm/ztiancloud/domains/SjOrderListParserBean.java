/*
 * Holds an order list reply with msg and count strings and a list of rows. Each row has its own
 * id, displistNo, state and isOffline strings and links five nested objects typed by other beans:
 * displist, makecardMain and makecardSub from KhFhDetailParserBean, driver from
 * DriverInfoParserBean and car from CarInfoParserBean. Reusing those types means a row's nested
 * parts have the same fields as the beans that declare them.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class SjOrderListParserBean extends CloudBaseParserBean {

    private String msg;
    /**
     * Text, not a number, and not tied to the size of data: a count of "25" stored beside 10 rows
     * in data is kept as is, and comparing it with data.size() needs parsing first.
     */
    private String count;
    private List<SjOrderListDataBean> data = new ArrayList<>();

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

    public List<SjOrderListDataBean> getData() {
        return data;
    }

    public void setData(List<SjOrderListDataBean> data) {
        this.data = data;
    }

    public static class SjOrderListDataBean {

        private String id;
        private String displistNo;
        private String state;
        /**
         * state and isOffline are strings, so callers compare them as text;
         * constant.equals(isOffline) stays false on null, whereas isOffline.equals(...) would
         * throw.
         */
        private String isOffline;
        /**
         * Each nested object is null until set, so code reaching into displist, makecardMain,
         * makecardSub, driver or car must check the reference first.
         */
        private KhFhDetailParserBean.DisplistBean displist;
        private KhFhDetailParserBean.MakecardMainBean makecardMain;
        private KhFhDetailParserBean.MakecardSubBean makecardSub;
        private DriverInfoParserBean.DriverBean driver;
        private CarInfoParserBean.CarBean car;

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIsOffline() {
            return isOffline;
        }

        public void setIsOffline(String isOffline) {
            this.isOffline = isOffline;
        }

        public KhFhDetailParserBean.DisplistBean getDisplist() {
            return displist;
        }

        public void setDisplist(KhFhDetailParserBean.DisplistBean displist) {
            this.displist = displist;
        }

        public KhFhDetailParserBean.MakecardMainBean getMakecardMain() {
            return makecardMain;
        }

        public void setMakecardMain(KhFhDetailParserBean.MakecardMainBean makecardMain) {
            this.makecardMain = makecardMain;
        }

        public KhFhDetailParserBean.MakecardSubBean getMakecardSub() {
            return makecardSub;
        }

        public void setMakecardSub(KhFhDetailParserBean.MakecardSubBean makecardSub) {
            this.makecardSub = makecardSub;
        }

        public DriverInfoParserBean.DriverBean getDriver() {
            return driver;
        }

        public void setDriver(DriverInfoParserBean.DriverBean driver) {
            this.driver = driver;
        }

        public CarInfoParserBean.CarBean getCar() {
            return car;
        }

        public void setCar(CarInfoParserBean.CarBean car) {
            this.car = car;
        }
    }
}
