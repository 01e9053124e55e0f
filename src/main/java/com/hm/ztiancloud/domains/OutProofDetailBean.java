/*
 * Holds a detail response in three layers of nested holders. The outer bean carries one
 * OutProofDataDetailBean, which carries a single header record, two lists of row records and a
 * list of button strings. Every nested class is a non-static inner class, so each instance is
 * bound to an instance of the class around it. Creating one by hand needs that enclosing object,
 * for example detail.new OutProofDataDetailBeanOne(). No method does more than read or replace a
 * field, so nothing here checks values, fills in defaults or copies lists.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class OutProofDetailBean extends BaseParserBean {
    /**
     * Starts as null and stays null until setData is called, so a caller reading
     * getData().getData() must check both steps for null.
     */
    private OutProofDataDetailBean data;

    public OutProofDataDetailBean getData() {
        return data;
    }

    public void setData(OutProofDataDetailBean data) {
        this.data = data;
    }

    /**
     * Groups the parts of one detail: the header in data, row items in data2, entries of the third
     * kind in data3, and plain strings in buttons. None of these fields is initialized, so each
     * may be null on its own.
     */
    public class OutProofDataDetailBean{
        private OutProofDataDetailBeanOne data;
        private List<OutProofDataDetailBeanTwo> data2;
        /**
         * Declared without an access modifier, so code in the same package can read and write it
         * directly as well as through getButtons and setButtons.
         */
        List<String> buttons;
        private List<OutProofDataDetailBeanThree> data3;

        public List<String> getButtons() {
            return buttons;
        }

        public void setButtons(List<String> buttons) {
            this.buttons = buttons;
        }

        public OutProofDataDetailBeanOne getData() {
            return data;
        }

        public void setData(OutProofDataDetailBeanOne data) {
            this.data = data;
        }

        /**
         * Returns the stored list itself, so adding or removing items through the returned list
         * changes this object.
         */
        public List<OutProofDataDetailBeanTwo> getData2() {
            return data2;
        }

        public void setData2(List<OutProofDataDetailBeanTwo> data2) {
            this.data2 = data2;
        }

        public List<OutProofDataDetailBeanThree> getData3() {
            return data3;
        }

        public void setData3(List<OutProofDataDetailBeanThree> data3) {
            this.data3 = data3;
        }

        /**
         * Header record with five text fields. isBack is a String rather than a boolean, so any
         * check on it must compare strings, and its allowed values are not defined here.
         */
        public class OutProofDataDetailBeanOne{
            private String bringOutNo;
            private String bringOutDate;
            private String bringOutEmpNo;
            private String isBack;
            private String bringOutStus;

            public String getBringOutNo() {
                return bringOutNo;
            }

            public void setBringOutNo(String bringOutNo) {
                this.bringOutNo = bringOutNo;
            }

            public String getBringOutDate() {
                return bringOutDate;
            }

            public void setBringOutDate(String bringOutDate) {
                this.bringOutDate = bringOutDate;
            }

            public String getBringOutEmpNo() {
                return bringOutEmpNo;
            }

            public void setBringOutEmpNo(String bringOutEmpNo) {
                this.bringOutEmpNo = bringOutEmpNo;
            }

            public String getIsBack() {
                return isBack;
            }

            public void setIsBack(String isBack) {
                this.isBack = isBack;
            }

            public String getBringOutStus() {
                return bringOutStus;
            }

            public void setBringOutStus(String bringOutStus) {
                this.bringOutStus = bringOutStus;
            }
        }

        /**
         * One line item, with every field held as text. Sorting by seqNo or summing
         * inventoryPreQty needs parsing first, because a plain string sort puts "10" before "9".
         */
        public class OutProofDataDetailBeanTwo{
            private String seqNo;
            private String matrlNoS;
            private String matrlName;
            private String manageUnitS;
            private String locNo;
            private String inventoryPreQty;
            private String itemMemo;

            public String getSeqNo() {
                return seqNo;
            }

            public void setSeqNo(String seqNo) {
                this.seqNo = seqNo;
            }

            public String getMatrlNoS() {
                return matrlNoS;
            }

            public void setMatrlNoS(String matrlNoS) {
                this.matrlNoS = matrlNoS;
            }

            public String getMatrlName() {
                return matrlName;
            }

            public void setMatrlName(String matrlName) {
                this.matrlName = matrlName;
            }

            public String getManageUnitS() {
                return manageUnitS;
            }

            public void setManageUnitS(String manageUnitS) {
                this.manageUnitS = manageUnitS;
            }

            public String getLocNo() {
                return locNo;
            }

            public void setLocNo(String locNo) {
                this.locNo = locNo;
            }

            public String getInventoryPreQty() {
                return inventoryPreQty;
            }

            public void setInventoryPreQty(String inventoryPreQty) {
                this.inventoryPreQty = inventoryPreQty;
            }

            public String getItemMemo() {
                return itemMemo;
            }

            public void setItemMemo(String itemMemo) {
                this.itemMemo = itemMemo;
            }
        }

        /**
         * Entry of the third list, with four text fields and nothing beyond plain accessors.
         */
        public class OutProofDataDetailBeanThree{
            private String comment;
            private String actionText;
            private String userField1;
            private String userField2;

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getActionText() {
                return actionText;
            }

            public void setActionText(String actionText) {
                this.actionText = actionText;
            }

            public String getUserField1() {
                return userField1;
            }

            public void setUserField1(String userField1) {
                this.userField1 = userField1;
            }

            public String getUserField2() {
                return userField2;
            }

            public void setUserField2(String userField2) {
                this.userField2 = userField2;
            }
        }
    }
}
