/*
 * Holds a parsed detail response whose single data object describes one transport record. It
 * covers ship name, number and photo, load and discharge ports, material, transport company,
 * weights and their state, plus ids and a creation time. Every value is a String read and written
 * through plain accessors with no checks or conversions. data remains null until setData is
 * called.
 */
package com.hm.ztiancloud.domains;

public class BoatWorkerDetailBean extends CloudBaseParserBean {

    /**
     * data is null until set, so callers chaining getData().getX() must check for null first or
     * make sure setData has run.
     */
    private BoatWorkerDetailDataBean data;

    public BoatWorkerDetailDataBean getData() {
        return data;
    }

    public void setData(BoatWorkerDetailDataBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance references its enclosing
     * BoatWorkerDetailBean. Building one by hand needs outer.new BoatWorkerDetailDataBean().
     */
    public class BoatWorkerDetailDataBean {

        private String avatar;
        private String id;
        /**
         * wgtState is a string separate from wgt and unloadWgt, and no code here keeps them
         * consistent.
         */
        private String wgtState;
        private String name;
        private String state;
        /**
         * wgt and unloadWgt are stored as text, so any sum or difference needs parsing by the
         * caller. That caller must also handle an empty or null string.
         */
        private String wgt;
        private String shipName;
        private String unloadWgt;
        private String transCompName;
        /**
         * createTime is raw text, and no format is enforced here.
         */
        private String createTime;
        private String discPortName;
        private String loadPortName;
        private String transNo;
        private String shipNo;
        /**
         * shipPhoto and avatar are plain strings and are not loaded or validated here.
         */
        private String shipPhoto;
        private String matrlName;


        public String getWgt() {
            return wgt;
        }

        public void setWgt(String wgt) {
            this.wgt = wgt;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTransNo() {
            return transNo;
        }

        public void setTransNo(String transNo) {
            this.transNo = transNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getShipPhoto() {
            return shipPhoto;
        }

        public void setShipPhoto(String shipPhoto) {
            this.shipPhoto = shipPhoto;
        }

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTransCompName() {
            return transCompName;
        }

        public void setTransCompName(String transCompName) {
            this.transCompName = transCompName;
        }

        public String getMatrlName() {
            return matrlName;
        }

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getDiscPortName() {
            return discPortName;
        }

        public void setDiscPortName(String discPortName) {
            this.discPortName = discPortName;
        }

        public String getLoadPortName() {
            return loadPortName;
        }

        public void setLoadPortName(String loadPortName) {
            this.loadPortName = loadPortName;
        }

        public String getWgtState() {
            return wgtState;
        }

        public void setWgtState(String wgtState) {
            this.wgtState = wgtState;
        }

        public String getShipNo() {
            return shipNo;
        }

        public void setShipNo(String shipNo) {
            this.shipNo = shipNo;
        }

        public String getUnloadWgt() {
            return unloadWgt;
        }

        public void setUnloadWgt(String unloadWgt) {
            this.unloadWgt = unloadWgt;
        }
    }
}
