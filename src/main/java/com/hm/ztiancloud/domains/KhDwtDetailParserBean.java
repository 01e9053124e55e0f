/*
 * Models a response holding one dispatch-list record, reached through a chain: the outer bean,
 * which extends CloudBaseParserBean, holds data, and data holds displist. Each level is null until
 * its setter is called, so readers must check every step. The nested types are non-static inner
 * classes, so each instance is bound to an instance of the type around it. The record stores
 * order, customer, product, size, weight, location and audit values, all as Strings, and nothing
 * here converts, validates or relates them.
 */
package com.hm.ztiancloud.domains;

public class KhDwtDetailParserBean extends CloudBaseParserBean {

    /**
     * Null until setData is called; no default object is created.
     */
    private KhDwtDetailDataParserBean data;

    public KhDwtDetailDataParserBean getData() {
        return data;
    }

    public void setData(KhDwtDetailDataParserBean data) {
        this.data = data;
    }

    /**
     * Inner class, created as outer.new KhDwtDetailDataParserBean().
     */
    public class KhDwtDetailDataParserBean {
        /**
         * Holds a single record, even though the name reads like a list.
         */
        private KhDwtDetailDataDisolistParserBean displist;

        public KhDwtDetailDataDisolistParserBean getDisplist() {
            return displist;
        }

        public void setDisplist(KhDwtDetailDataDisolistParserBean displist) {
            this.displist = displist;
        }

        /**
         * Plain holder with no equals, hashCode or toString of its own. Instances compare by
         * identity and print with Object's default text.
         */
        public class KhDwtDetailDataDisolistParserBean {
            /**
             * Measures such as wgt, sentWgt, qty, thick, width and length are Strings, so sums and
             * comparisons need the caller to parse them first. Compared as text, "9" sorts after
             * "10".
             */
            private String salesOrg;
            private String baseName;
            private String sentWgt;
            private String thick;
            private String qualityClass;
            private String updateBy;
            /**
             * Several values come in code/name pairs: dispLocNo with dispLocNoName, prodType with
             * prodTypeName, and sizeMsg with sizeMsgName. Each half is set on its own, and nothing
             * keeps a pair consistent.
             */
            private String dispLocNo;
            private String dispLocNoName;
            private String state;
            private String custNo;
            private String orderNo;
            private String orderItem;
            /**
             * wgt and sentWgt are independent fields. Nothing here derives one from the other or
             * keeps sentWgt at or below wgt.
             */
            private String wgt;
            private String ladNum;
            private String length;
            private String stdFulDesc;
            private String updateTime;
            private String prodType;
            /**
             * Stored as a String, with no date parsing or expiry check in this class.
             */
            private String dispValidDate;
            private String createBy;
            private String createTime;
            /**
             * isBound and isDel are Strings, not booleans. A flag check is a string comparison
             * against the sender's codes, and a missing value reads as null.
             */
            private String isBound;
            private String prodTypeName;
            private String qty;
            private String sizeMsgName;
            private String width;
            private String prodSpecNo;
            private String isDel;
            private String sizeMsg;
            private String custName;
            private String compName;
            private String saleOffice;
            private String bjAddr;
            private String displistNo;

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            /**
             * Declared apart from the other fields but behaves the same way: null until setNote
             * runs.
             */
            private String note;

            public String getDisplistNo() {
                return displistNo;
            }

            public void setDisplistNo(String displistNo) {
                this.displistNo = displistNo;
            }

            public String getDispLocNoName() {
                return dispLocNoName;
            }

            public void setDispLocNoName(String dispLocNoName) {
                this.dispLocNoName = dispLocNoName;
            }

            public String getSalesOrg() {
                return salesOrg;
            }

            public void setSalesOrg(String salesOrg) {
                this.salesOrg = salesOrg;
            }

            public String getThick() {
                return thick;
            }

            public void setThick(String thick) {
                this.thick = thick;
            }

            public String getQualityClass() {
                return qualityClass;
            }

            public void setQualityClass(String qualityClass) {
                this.qualityClass = qualityClass;
            }


            public String getUpdateBy() {
                return updateBy;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public String getDispLocNo() {
                return dispLocNo;
            }

            public void setDispLocNo(String dispLocNo) {
                this.dispLocNo = dispLocNo;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCustNo() {
                return custNo;
            }

            public void setCustNo(String custNo) {
                this.custNo = custNo;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getOrderItem() {
                return orderItem;
            }

            public void setOrderItem(String orderItem) {
                this.orderItem = orderItem;
            }

            public String getWgt() {
                return wgt;
            }

            public void setWgt(String wgt) {
                this.wgt = wgt;
            }

            public String getLadNum() {
                return ladNum;
            }

            public void setLadNum(String ladNum) {
                this.ladNum = ladNum;
            }

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }

            public String getStdFulDesc() {
                return stdFulDesc;
            }

            public void setStdFulDesc(String stdFulDesc) {
                this.stdFulDesc = stdFulDesc;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getProdType() {
                return prodType;
            }

            public void setProdType(String prodType) {
                this.prodType = prodType;
            }

            public String getDispValidDate() {
                return dispValidDate;
            }

            public void setDispValidDate(String dispValidDate) {
                this.dispValidDate = dispValidDate;
            }

            /**
             * createBy, createTime, updateBy and updateTime are stored as given. No user or
             * timestamp is filled in automatically when a setter runs.
             */
            public String getCreateBy() {
                return createBy;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getIsBound() {
                return isBound;
            }

            public void setIsBound(String isBound) {
                this.isBound = isBound;
            }

            public String getProdTypeName() {
                return prodTypeName;
            }

            public void setProdTypeName(String prodTypeName) {
                this.prodTypeName = prodTypeName;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getSizeMsgName() {
                return sizeMsgName;
            }

            public void setSizeMsgName(String sizeMsgName) {
                this.sizeMsgName = sizeMsgName;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getProdSpecNo() {
                return prodSpecNo;
            }

            public void setProdSpecNo(String prodSpecNo) {
                this.prodSpecNo = prodSpecNo;
            }

            public String getIsDel() {
                return isDel;
            }

            public void setIsDel(String isDel) {
                this.isDel = isDel;
            }

            public String getSizeMsg() {
                return sizeMsg;
            }

            public void setSizeMsg(String sizeMsg) {
                this.sizeMsg = sizeMsg;
            }

            public String getCustName() {
                return custName;
            }

            public void setCustName(String custName) {
                this.custName = custName;
            }

            public String getCompName() {
                return compName;
            }

            public void setCompName(String compName) {
                this.compName = compName;
            }

            public String getSaleOffice() {
                return saleOffice;
            }

            public void setSaleOffice(String saleOffice) {
                this.saleOffice = saleOffice;
            }

            public String getSentWgt() {
                return sentWgt;
            }

            public void setSentWgt(String sentWgt) {
                this.sentWgt = sentWgt;
            }

            public String getBjAddr() {
                return bjAddr;
            }

            public void setBjAddr(String bjAddr) {
                this.bjAddr = bjAddr;
            }

            public String getBaseName() {
                return baseName;
            }

            public void setBaseName(String baseName) {
                this.baseName = baseName;
            }
        }


    }
}
