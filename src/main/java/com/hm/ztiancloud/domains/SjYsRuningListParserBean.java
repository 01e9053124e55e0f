/*
 * Holds a list of records, each carrying identifiers for the material, company, base, order,
 * service contract, vehicle and IC card, quantities and times as text, an int state and a nested
 * transport object. Two boolean flags, isselected and isCanUse, start false and change only
 * through their setters. The transport type is an inner class of the record, so it can only be
 * created from an existing record, which in turn needs an enclosing list bean. Nothing in these
 * types parses, validates or derives values, and each accessor returns or replaces a single field.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.List;

public class SjYsRuningListParserBean extends CloudBaseParserBean implements Serializable {
    /**
     * Null until setData is called. getData returns the stored list itself, not a copy.
     */
    private List<SjYsdItemDataBean> data;

    public List<SjYsdItemDataBean> getData() {
        return data;
    }

    public void setData(List<SjYsdItemDataBean> data) {
        this.data = data;
    }

    /**
     * Inner class, so its state includes the enclosing list bean. Serializing a record writes that
     * bean as well.
     */
    public class SjYsdItemDataBean implements Serializable {
        public boolean isIsselected() {
            return isselected;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }

        /**
         * Together with setCanUse, this forms the JavaBeans property canUse, although the backing
         * field is named isCanUse.
         */
        public boolean isCanUse() {
            return isCanUse;
        }

        public void setCanUse(boolean canUse) {
            isCanUse = canUse;
        }

        /**
         * Both flags default to false and are independent of each other.
         */
        private boolean isselected, isCanUse;
        private String id;
        private String createTime;
        private String matrlNo;
        private String matrlName;
        private String compName;
        private String space;
        private String loadNum;   //实际发送重量
        private String mainNo;   //主单编号
        private String baseName;   //基地名称
        private String orderNo;    //订单编号
        private String serviceNo;  //服务合同号
        private String plateNum;
        private String icCardNo;
        private String planNum;
        private String meterUnit;
        private String sendPreTime;
        private String subNo, orderItem;
        /**
         * Reads 0 when never set. The nested transport object keeps its own state as a String, so
         * the two values are not compared directly without conversion.
         */
        private int state;

        public String getIsBound() {
            return isBound;
        }

        public void setIsBound(String isBound) {
            this.isBound = isBound;
        }

        public String getMatrlName() {
            return matrlName;
        }

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getMeterUnit() {
            return meterUnit;
        }

        public void setMeterUnit(String meterUnit) {
            this.meterUnit = meterUnit;
        }

        /**
         * Text rather than a boolean, passed through unchanged by its accessors.
         */
        private String isBound;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        public String getSpace() {
            return space;
        }

        public void setSpace(String space) {
            this.space = space;
        }

        public String getLoadNum() {
            return loadNum;
        }

        public void setLoadNum(String loadNum) {
            this.loadNum = loadNum;
        }

        public String getMainNo() {
            return mainNo;
        }

        public void setMainNo(String mainNo) {
            this.mainNo = mainNo;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getMatrlNo() {
            return matrlNo;
        }

        public void setMatrlNo(String matrlNo) {
            this.matrlNo = matrlNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getServiceNo() {
            return serviceNo;
        }

        public void setServiceNo(String serviceNo) {
            this.serviceNo = serviceNo;
        }

        /**
         * Returns the transport object, or null when none was set. Check it before reading
         * transport fields.
         */
        public SjYsdItemTransportDataBean getTransport() {
            return transport;
        }

        public void setTransport(SjYsdItemTransportDataBean transport) {
            this.transport = transport;
        }

        /**
         * Holds an instance of the inner class declared below, so it can only come from a record
         * like this one.
         */
        private SjYsdItemTransportDataBean transport;


        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getIcCardNo() {
            return icCardNo;
        }

        public void setIcCardNo(String icCardNo) {
            this.icCardNo = icCardNo;
        }

        public String getPlanNum() {
            return planNum;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum;
        }

        public String getSendPreTime() {
            return sendPreTime;
        }

        public void setSendPreTime(String sendPreTime) {
            this.sendPreTime = sendPreTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubNo() {
            return subNo;
        }

        public void setSubNo(String subNo) {
            this.subNo = subNo;
        }

        public String getOrderItem() {
            return orderItem;
        }

        public void setOrderItem(String orderItem) {
            this.orderItem = orderItem;
        }

        /**
         * Inner class of the record: each instance keeps a reference to the record it was created
         * from, and serializing it writes that record too.
         */
        public class SjYsdItemTransportDataBean implements Serializable {
            private String createTime;    //调运下发时间
            private String transportType; //下发状态

            public String getReturnTime() {
                return returnTime;
            }

            public void setReturnTime(String returnTime) {
                this.returnTime = returnTime;
            }

            private String returnTime;  //签收时间
            private String prodTypeName; //生产分类名称,
            /**
             * Unlike the record's int state, this one is a String.
             */
            private String state;
            private String sendDeptType; //调运下发部门
            /**
             * meterUnit and planNum also exist on the record. The two sets are separate fields, so
             * setting one leaves the other unchanged.
             */
            private String meterUnit;
            private String planNum;
            public String getSendDeptType() {
                return sendDeptType;
            }

            public void setSendDeptType(String sendDeptType) {
                this.sendDeptType = sendDeptType;
            }
            public String getPlanNum() {
                return planNum;
            }

            public void setPlanNum(String planNum) {
                this.planNum = planNum;
            }

            public String getMeterUnit() {
                return meterUnit;
            }

            public void setMeterUnit(String meterUnit) {
                this.meterUnit = meterUnit;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getProdTypeName() {
                return prodTypeName;
            }

            public void setProdTypeName(String prodTypeName) {
                this.prodTypeName = prodTypeName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getTransportType() {
                return transportType;
            }

            public void setTransportType(String transportType) {
                this.transportType = transportType;
            }
        }
    }
}
