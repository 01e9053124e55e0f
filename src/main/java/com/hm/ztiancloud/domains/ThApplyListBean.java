/*
 * Holds a list of ApplyItemBean records under CloudBaseParserBean, each made of nine string
 * fields, with only accessors and no parsing.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class ThApplyListBean extends CloudBaseParserBean {

    /**
     * Starts empty, so getData() can be looped over without a null check until setData stores
     * null.
     */
    private List<ApplyItemBean> data = new ArrayList<>();

    public List<ApplyItemBean> getData() {
        return data;
    }

    public void setData(List<ApplyItemBean> data) {
        this.data = data;
    }

    public static class ApplyItemBean {

        private String id;
        /**
         * state is a String, not an int as in TaskListBean's records, so comparisons must use
         * equals rather than ==. With ==, a "1" built at runtime and a literal "1" may be
         * different objects.
         */
        private String state;
        private String createTime;
        private String custName;
        private String orderNo;
        private String contractNo;
        private String prodDifName;
        private String specMark;
        /**
         * orderWt is text, so summing several items means parsing each one. For example, new
         * BigDecimal("1.5").add(new BigDecimal("2.25")) gives 3.75, while null throws
         * NullPointerException and non-numeric text throws NumberFormatException.
         */
        private String orderWt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getProdDifName() {
            return prodDifName;
        }

        public void setProdDifName(String prodDifName) {
            this.prodDifName = prodDifName;
        }

        public String getSpecMark() {
            return specMark;
        }

        public void setSpecMark(String specMark) {
            this.specMark = specMark;
        }

        public String getOrderWt() {
            return orderWt;
        }

        public void setOrderWt(String orderWt) {
            this.orderWt = orderWt;
        }
    }
}
