/*
 * Holds a parsed list of cars. Each car has area, dis, driver name, phone, mark, order number,
 * product type, seqNum and wait times, all as strings. The outer bean's data starts null while the
 * list inside CarInfoDataBean starts empty. A reader must therefore check data for null but can
 * iterate the list directly.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CarWithStoreInfoBean extends CloudBaseParserBean {

    /**
     * data is null until setData runs, so getData().getList() throws NullPointerException before
     * then.
     */
    private CarInfoDataBean data;

    public CarInfoDataBean getData() {
        return data;
    }

    public void setData(CarInfoDataBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class of CarWithStoreInfoBean, not of CarInfoDataBean. Each item
     * therefore needs an enclosing CarWithStoreInfoBean, even though it is listed inside
     * CarInfoDataBean.
     */
    public class CarWithStoreInfoItem {
        private String areaId;
        private String areaName;
        /**
         * dis, seqNum and waitTime are text, so sorting them as strings puts "10" before "9".
         * Parse them first to get numeric order.
         */
        private String dis;
        private String driverName;
        private String markId;
        /**
         * markId and markNo are an independent pair, as are prodType and prodTypeName, and nothing
         * here keeps an id and its label in step.
         */
        private String markNo;
        private String orderNo;
        private String phone;
        private String prodType;
        private String prodTypeName;

        private String seqNum;

        /**
         * waitStartTime and waitTime are separate strings, and waitTime is not computed from
         * waitStartTime here.
         */
        private String waitStartTime;
        private String waitTime;

        public String getWaitStartTime() {
            return waitStartTime;
        }

        public void setWaitStartTime(String waitStartTime) {
            this.waitStartTime = waitStartTime;
        }

        public String getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(String waitTime) {
            this.waitTime = waitTime;
        }

        public String getSeqNum() {
            return seqNum;
        }

        public void setSeqNum(String seqNum) {
            this.seqNum = seqNum;
        }


        public String getMarkId() {
            return markId;
        }

        public void setMarkId(String markId) {
            this.markId = markId;
        }

        public String getMarkNo() {
            return markNo;
        }

        public void setMarkNo(String markNo) {
            this.markNo = markNo;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProdTypeName() {
            return prodTypeName;
        }

        public void setProdTypeName(String prodTypeName) {
            this.prodTypeName = prodTypeName;
        }

        public String getProdType() {
            return prodType;
        }

        public void setProdType(String prodType) {
            this.prodType = prodType;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }


    }

    public class CarInfoDataBean {

        /**
         * The list starts empty, so a response with no items can be iterated directly once data is
         * set. setList stores the given list without copying it.
         */
        private List<CarWithStoreInfoItem> list = new ArrayList<CarWithStoreInfoItem>();

        public List<CarWithStoreInfoItem> getList() {
            return list;
        }

        public void setList(List<CarWithStoreInfoItem> list) {
            this.list = list;
        }
    }
}
