/*
 * Holds a list of vehicle detail records and derives one figure from them: a count of records
 * whose load is absent or not above zero. Each record carries contract, delivery, material,
 * vehicle and driver identifiers, quantities as text, and the int fields state, status, isDelivery
 * and isBack. It also has two nested objects: a delivery-list bean declared inside the record and
 * a card-making main bean declared on the outer class. getDzhnum reads only loadNum from each
 * record, and relies on UtilityTool.isNotNull to decide whether a value is present before parsing
 * it. Every nested type is a non-static inner class, so creating one needs an enclosing instance.
 */
package com.hm.ztiancloud.domains;

import com.hm.ztiancloud.utils.UtilityTool;

import java.io.Serializable;
import java.util.List;

public class SjShRuningCarDetailListParserBean extends CloudBaseParserBean implements Serializable {
    /**
     * May be null, which getDzhnum reports as -1 rather than as a count.
     */
    private List<SjShCarDetailDataBean> data;

    public List<SjShCarDetailDataBean> getData() {
        return data;
    }

    public void setData(List<SjShCarDetailDataBean> data) {
        this.data = data;
    }

    // Counts entries with no positive load; -1 when there is no data
    public int getDzhnum() {
        // Null data gives -1, while an empty list skips the loop and gives 0. This lets a caller
        // tell "no list" apart from "a list with nothing to count".
        if (data != null) {
            double loadnum;
            int i = 0;
            for (SjShCarDetailDataBean bean : data) {
                // Reset for every record, so a record without a usable loadNum counts as zero
                // instead of reusing the previous record's value.
                loadnum = 0.0;
                // Only text that UtilityTool.isNotNull accepts is parsed. Anything it rejects
                // leaves loadnum at 0.0, so that record is counted.
                if (UtilityTool.isNotNull(bean.getLoadNum())) {
                    // Double.valueOf throws NumberFormatException on text that is not a number.
                    // Nothing here catches it, so one malformed loadNum ends the whole count with
                    // that exception.
                    loadnum = Double.valueOf(bean.getLoadNum());
                }
                // Zero and negative loads both count. For three records with loads "12.5", "0" and
                // "-3", the last two each add 1 and the method returns 2.
                if (loadnum <= 0.0) {
                    i++;
                }
            }
            return i;
        } else {
            return -1;
        }
    }

    /**
     * Inner class of the list bean. Its displist field uses the DisplistBean declared inside it,
     * while makecardMain uses the MakeCardMainBean declared on the outer class.
     */
    public class SjShCarDetailDataBean implements Serializable {

        /**
         * Stays null unless setDisplist is called, and getDisplist returns it as is.
         */
        private DisplistBean displist;

        public String getSizeMsg() {
            return sizeMsg;
        }

        public void setSizeMsg(String sizeMsg) {
            this.sizeMsg = sizeMsg;
        }

        public String getSizeMsgName() {
            return sizeMsgName;
        }

        public void setSizeMsgName(String sizeMsgName) {
            this.sizeMsgName = sizeMsgName;
        }

        /**
         * sizeMsg and sizeMsgName are set independently, and nothing keeps one in step with the
         * other.
         */
        private String sizeMsg;
        private String sizeMsgName;
        private String id;//数据ID
        private String createTime;//	创建时间
        private String mainNo;
        private String subNo;
        private String deliveryItemNo;//下发单编号
        private String displistNo;//配送清单号
        private String matrlNo;

        public String getDisplistNo() {
            return displistNo;
        }

        public void setDisplistNo(String displistNo) {
            this.displistNo = displistNo;
        }

        public String getLoadNum() {
            return loadNum;
        }

        public void setLoadNum(String loadNum) {
            this.loadNum = loadNum;
        }

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        private String specs;
        private String planNum;
        /**
         * Text form of the load and the only field getDzhnum reads. It must be numeric text, or
         * something UtilityTool.isNotNull rejects, or the count throws.
         */
        private String loadNum;

        public String getPlanNum() {
            return planNum;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum;
        }

        public String getMainNo() {
            return mainNo;
        }

        public void setMainNo(String mainNo) {
            this.mainNo = mainNo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Reads 0 when never set. It is a separate field from status and from the string mState,
         * and none of them is derived from another.
         */
        private int state;

        public String getMatrlNo() {
            return matrlNo;
        }

        public void setMatrlNo(String matrlNo) {
            this.matrlNo = matrlNo;
        }

        public String getDeliveryItemNo() {
            return deliveryItemNo;
        }

        public void setDeliveryItemNo(String deliveryItemNo) {
            this.deliveryItemNo = deliveryItemNo;
        }

        public String getRealNum() {
            return realNum;
        } //发货物料重量

        public void setRealNum(String realNum) {
            this.realNum = realNum;
        }

        public String getMatrlName() {
            return matrlName;
        }  //物料名称

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getOrderNo() {
            return orderNo;
        } //订单编号

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderItem() {
            return orderItem;
        }   //合同分项编号

        public void setOrderItem(String orderItem) {
            this.orderItem = orderItem;
        }

        public String getSubNo() {
            return subNo;
        }  //合同子项编号

        public void setSubNo(String subNo) {
            this.subNo = subNo;
        }

        public String getmState() {
            return mState;
        }

        public void setmState(String mState) {
            this.mState = mState;
        }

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

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMeterUnit() {
            return meterUnit;
        }

        public void setMeterUnit(String meterUnit) {
            this.meterUnit = meterUnit;
        }

        private String realNum;
        private String matrlName;
        private String meterUnit;
        private String orderNo;
        private String orderItem;
        private String mState;
        private String plateNum;
        private String icCardNo;
        private String carId;
        private String driverId;

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        private String sendTime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private int status;

        public String getSuppName() {
            return suppName;
        }

        public void setSuppName(String suppName) {
            this.suppName = suppName;
        }

        private String suppName;

        public int getIsDelivery() {
            return isDelivery;
        }

        public void setIsDelivery(int isDelivery) {
            this.isDelivery = isDelivery;
        }

        public int getIsBack() {
            return isBack;
        }

        public void setIsBack(int isBack) {
            this.isBack = isBack;
        }

        /**
         * Kept as ints rather than booleans, so any number can be stored. Both read 0 until set.
         */
        private int isDelivery, isBack;

        public String getSendPreTime() {
            return sendPreTime;
        }

        public void setSendPreTime(String sendPreTime) {
            this.sendPreTime = sendPreTime;
        }

        private String sendPreTime;

        /**
         * Returns the card-making main object, or null when it was never set.
         */
        public MakeCardMainBean getMakecardMain() {
            return makecardMain;
        }

        public void setMakecardMain(MakeCardMainBean makecardMain) {
            this.makecardMain = makecardMain;
        }

        public DisplistBean getDisplist() {
            return displist;
        }

        public void setDisplist(DisplistBean displist) {
            this.displist = displist;
        }

        private MakeCardMainBean makecardMain;

        /**
         * Nested two levels deep: creating one needs an existing record instance, which in turn
         * needs an enclosing list bean.
         */
        public class DisplistBean implements Serializable {
            private String id;
            /**
             * Kept as text, not a boolean, so callers compare the string value.
             */
            private String isContainer;
            private String deliveryNo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }


            public String getDeliveryNo() {
                return deliveryNo;
            }

            public void setDeliveryNo(String deliveryNo) {
                this.deliveryNo = deliveryNo;
            }

            public String getIsContainer() {
                return isContainer;
            }

            public void setIsContainer(String isContainer) {
                this.isContainer = isContainer;
            }
        }
    }

    /**
     * Declared on the outer bean rather than inside the record, so it is created from a list bean
     * instance. Flags such as isDel and closeFlag are strings, while state is an int.
     */
    public class MakeCardMainBean implements Serializable {
        private String createTime;
        private String createBy;
        private String isDel;
        private String id;
        private String icCardNo;
        private String makecardData;
        private String mainNo;
        private String carId;
        private String driverId;
        private String closeFlag;
        /**
         * Reads 0 when never set, and it is unrelated to the record's own state field.
         */
        private int state;
        /**
         * inTime and outTime are plain text. Nothing parses them or checks their order against
         * each other.
         */
        private String inTime;
        private String outTime;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcCardNo() {
            return icCardNo;
        }

        public void setIcCardNo(String icCardNo) {
            this.icCardNo = icCardNo;
        }

        public String getMakecardData() {
            return makecardData;
        }

        public void setMakecardData(String makecardData) {
            this.makecardData = makecardData;
        }

        public String getMainNo() {
            return mainNo;
        }

        public void setMainNo(String mainNo) {
            this.mainNo = mainNo;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getCloseFlag() {
            return closeFlag;
        }

        public void setCloseFlag(String closeFlag) {
            this.closeFlag = closeFlag;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getInTime() {
            return inTime;
        }

        public void setInTime(String inTime) {
            this.inTime = inTime;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }
    }

}
