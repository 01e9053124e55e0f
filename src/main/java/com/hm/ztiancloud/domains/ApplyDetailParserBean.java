/*
 * Holds an application-detail response. The outer bean adds a data object to CloudBaseParserBean's
 * fields, and that object groups three parts: a detail record, a user and an order. Every nested
 * class is static and stores only strings, so numbers and times such as orderNum, orderWt and
 * createTime stay as text for callers to parse. Any nested object may be null when not set, so
 * reading getData().getOrder() needs a null check at each step.
 */
package com.hm.ztiancloud.domains;

public class ApplyDetailParserBean extends CloudBaseParserBean {

    private ApplyDetailDataParserApplyBean data;

    public ApplyDetailDataParserApplyBean getData() {
        return data;
    }

    public void setData(ApplyDetailDataParserApplyBean data) {
        this.data = data;
    }

    /**
     * A container with no logic of its own; its three parts are independent and can be set
     * separately.
     */
    public static class ApplyDetailDataParserApplyBean {

        private ApplyDetailDataDetailParserBean detail;
        private ApplyDetailOaUserBean oaUser;
        private ApplyDetailOrderBean order;

        public ApplyDetailDataDetailParserBean getDetail() {
            return detail;
        }

        public void setDetail(ApplyDetailDataDetailParserBean detail) {
            this.detail = detail;
        }

        public ApplyDetailOaUserBean getOaUser() {
            return oaUser;
        }

        public void setOaUser(ApplyDetailOaUserBean oaUser) {
            this.oaUser = oaUser;
        }

        public ApplyDetailOrderBean getOrder() {
            return order;
        }

        public void setOrder(ApplyDetailOrderBean order) {
            this.order = order;
        }

        public static class ApplyDetailDataDetailParserBean {

            /**
             * All four detail fields are strings, id and state included, and no allowed set of
             * states is enforced here.
             */
            private String id;
            private String createTime;
            private String orderNo;
            private String state;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }

        public static class ApplyDetailOaUserBean {

            /**
             * Only the user's name and account are kept.
             */
            private String name;
            private String account;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }
        }

        public static class ApplyDetailOrderBean {

            /**
             * All order fields are strings; orderNum and orderWt are not parsed here, so code
             * doing arithmetic on them must convert them and handle null or non-numeric text.
             */
            private String custName;
            private String contractNo;
            /**
             * updateTime is text, like createTime in the detail record, with no format fixed by
             * this class.
             */
            private String updateTime;
            private String prodDifName;
            private String specMark;
            private String orderNum;
            private String orderWt;

            public String getCustName() {
                return custName;
            }

            public void setCustName(String custName) {
                this.custName = custName;
            }

            public String getContractNo() {
                return contractNo;
            }

            public void setContractNo(String contractNo) {
                this.contractNo = contractNo;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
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

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public String getOrderWt() {
                return orderWt;
            }

            public void setOrderWt(String orderWt) {
                this.orderWt = orderWt;
            }
        }
    }
}
