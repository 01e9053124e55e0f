/*
 * Holds a list of ship records in data on top of CloudBaseParserBean. Each BoatFpListItemBean
 * keeps every field as a String, including the weight and both state fields, so no parsing or
 * conversion happens here. Any numeric or state meaning is left to callers.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoatFpListBean extends CloudBaseParserBean {

    /**
     * Starts empty so callers can iterate without a null check; setData stores the given list
     * itself.
     */
    private List<BoatFpListItemBean> data = new ArrayList<>();

    public List<BoatFpListItemBean> getData() {
        return data;
    }

    public void setData(List<BoatFpListItemBean> data) {
        this.data = data;
    }

    /**
     * Serializable on its own, so single items can be serialized apart from the enclosing bean; no
     * serialVersionUID is declared.
     */
    public static class BoatFpListItemBean implements Serializable {

        private String id;
        private String shipName;
        private String shiperName;
        private String tel;
        /**
         * Weight is kept as text, so convert it before doing arithmetic and expect null when it is
         * unset.
         */
        private String wgt;
        private String state;
        /**
         * Kept separate from state; both are free text, and no allowed values are checked here.
         */
        private String wgtState;
        private String matrlName;
        private String transNo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public String getShiperName() {
            return shiperName;
        }

        public void setShiperName(String shiperName) {
            this.shiperName = shiperName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWgt() {
            return wgt;
        }

        public void setWgt(String wgt) {
            this.wgt = wgt;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getWgtState() {
            return wgtState;
        }

        public void setWgtState(String wgtState) {
            this.wgtState = wgtState;
        }

        public String getMatrlName() {
            return matrlName;
        }

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getTransNo() {
            return transNo;
        }

        public void setTransNo(String transNo) {
            this.transNo = transNo;
        }
    }
}
