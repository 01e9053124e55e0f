/*
 * Adds to the inherited result values a list of bill records. Each record holds a bill number,
 * creation time, status, plan, payment type, financial org name and id, sales office, customer
 * number and name, paying bank and account, a check number and an amount, all as strings. There is
 * no msg field of its own, so any message text comes only through the inherited message.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CwDkListBean extends CloudBaseParserBean {

    /**
     * Empty at construction, so getData is non-null until setData is called with null. getData
     * hands back the stored list itself, so edits through it change this object.
     */
    private List<CwDkListListItemBean> data = new ArrayList<>();

    public List<CwDkListListItemBean> getData() {
        return data;
    }

    public void setData(List<CwDkListListItemBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so the list can be serialized together with the outer object, which is
     * Serializable through its superclass.
     */
    public static class CwDkListListItemBean implements Serializable {

        private String billno;
        private String createTime;
        /**
         * status, plan and payType are free strings, and no set of allowed values is checked here.
         */
        private String status;
        private String plan;
        private String payType;
        private String financialOrg;
        /**
         * financialOrgId and the name in financialOrg are set independently, and nothing here
         * keeps them consistent.
         */
        private String financialOrgId;
        private String salesOffice;
        private String custNo;
        private String custName;
        private String payBank;
        /**
         * payBankAccount is stored as given, with no format check.
         */
        private String payBankAccount;
        private String checkno;
        /**
         * amount is text, so callers must parse it before summing or comparing. Comparing the
         * strings directly is lexical: "9" sorts after "10".
         */
        private String amount;

        public String getBillno() {
            return billno;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPlan() {
            return plan;
        }

        public void setPlan(String plan) {
            this.plan = plan;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getFinancialOrg() {
            return financialOrg;
        }

        public void setFinancialOrg(String financialOrg) {
            this.financialOrg = financialOrg;
        }

        public String getFinancialOrgId() {
            return financialOrgId;
        }

        public void setFinancialOrgId(String financialOrgId) {
            this.financialOrgId = financialOrgId;
        }

        public String getSalesOffice() {
            return salesOffice;
        }

        public void setSalesOffice(String salesOffice) {
            this.salesOffice = salesOffice;
        }

        public String getCustNo() {
            return custNo;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getPayBank() {
            return payBank;
        }

        public void setPayBank(String payBank) {
            this.payBank = payBank;
        }

        public String getPayBankAccount() {
            return payBankAccount;
        }

        public void setPayBankAccount(String payBankAccount) {
            this.payBankAccount = payBankAccount;
        }

        public String getCheckno() {
            return checkno;
        }

        public void setCheckno(String checkno) {
            this.checkno = checkno;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
