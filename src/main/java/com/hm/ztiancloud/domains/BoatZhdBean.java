/*
 * Holds a parsed list of 招货单 items together with a msg string. The list starts empty. Each item is
 * a flat set of string fields such as count, estimated weight, shipping window, notice number,
 * material, ship name and state. Both the outer bean and its items are declared Serializable.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 招货单
 */
public class BoatZhdBean extends CloudBaseParserBean implements Serializable {

    private String msg;

    /**
     * The list starts empty, so getData is never null unless setData(null) is called. setData
     * keeps the given list without copying it.
     */
    private List<BoatZhdItemBean> data = new ArrayList<BoatZhdItemBean>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<BoatZhdItemBean> getData() {
        return data;
    }

    public void setData(List<BoatZhdItemBean> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so Java serialization of an item also writes the hidden
     * reference to its enclosing BoatZhdBean. That enclosing bean must therefore be serializable
     * too, which it declares.
     */
    public class BoatZhdItemBean implements Serializable {
        private String cnt;         //船次
        private String estWgt;      //预计
        private String expShipEnd;  //完成
        /**
         * expShipStart pairs with expShipEnd as text, and no ordering between them is enforced.
         */
        private String expShipStart;
        private String id;          //id
        private String matrlName;
        private String noticeNo;    //招货单编号
        private String shipName;
        private String spec;
        /**
         * state is free text, and no set of allowed values is checked here.
         */
        private String state;
        private String updTime;     //更新时间



        public String getMatrlName() {
            return matrlName;
        }

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getExpShipStart() {
            return expShipStart;
        }

        public void setExpShipStart(String expShipStart) {
            this.expShipStart = expShipStart;
        }

        public String getNoticeNo() {
            return noticeNo;
        }

        public void setNoticeNo(String noticeNo) {
            this.noticeNo = noticeNo;
        }

        public String getExpShipEnd() {
            return expShipEnd;
        }

        public void setExpShipEnd(String expShipEnd) {
            this.expShipEnd = expShipEnd;
        }

        public String getCnt() {
            return cnt;
        }

        public void setCnt(String cnt) {
            this.cnt = cnt;
        }

        public String getEstWgt() {
            return estWgt;
        }

        public void setEstWgt(String estWgt) {
            this.estWgt = estWgt;
        }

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

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getUpdTime() {
            return updTime;
        }

        public void setUpdTime(String updTime) {
            this.updTime = updTime;
        }
    }
}
