/*
 * Holds a parsed transport-detail response for a ship. Its single data object carries load and
 * discharge ports, ship, weights, material, report fields and several step times, all as strings.
 * updateTimeByProgress fills some of those step times from a separate progress list, so data must
 * already be set before it runs. Its results also depend on the order of the progress items.
 */
package com.hm.ztiancloud.domains;

public class BoatTransDetailParserBean extends CloudBaseParserBean {

    /**
     * data is null until setData is called, and updateTimeByProgress dereferences it for every
     * matching progress item.
     */
    private BoatTransDetaiDataBean data;

    public BoatTransDetaiDataBean getData() {
        return data;
    }

    public void setData(BoatTransDetaiDataBean data) {
        this.data = data;
    }


    // Copies the time of each known progress step into the matching field
    public void updateTimeByProgress(ProgressBoatBean presult) {

        // Walks presult.getData() in list order, and each recognised type writes its item's
        // createTime into one field. When a type repeats, the last item of that type wins. presult
        // and its list must be non-null.
        for (ProgressBoatBean.ProgressBoatItemBean item : presult.getData()) {

            // This is a switch on a String, so an item with a null type throws
            // NullPointerException. Types not listed below change nothing.
            switch (item.getType()) {
                // Both codes write mtzhTime, so whichever of the two comes later in the list
                // decides the value. For example, an item "30" with time A followed by "31" with
                // time B leaves mtzhTime as B.
                case "30":
                case "31": {
                    data.setMtzhTime(item.getCreateTime());
                    break;
                }
                // Code "41" fills bgpassTimel and "40" fills sqbgTime. The cases are independent,
                // so their order in the list matters only when the same code repeats.
                case "41":
                    data.setBgpassTimel(item.getCreateTime());
                    break;
                case "40":
                    data.setSqbgTime(item.getCreateTime());
                    break;
                // Code "50" sets xhTime and "71" sets lgPassTime. No case writes lgApplyTime,
                // which keeps whatever value it already had.
                case "50":
                    data.setXhTime(item.getCreateTime());
                    break;
                case "71":
                    data.setLgPassTime(item.getCreateTime());
                    break;
            }

        }
    }

    /**
     * This is a non-static inner class, bound to an enclosing BoatTransDetailParserBean. Every
     * field is a String, so weights and times arrive as text and are not parsed here.
     */
    public class BoatTransDetaiDataBean {

        private String loadPortName;
        private String avatar;
        private String id;
        private String wgtState;
        private String name;
        private String state;
        /**
         * xhTime, bgpassTimel, mtzhTime, sqbgTime and lgPassTime can each be overwritten by
         * updateTimeByProgress after the data has been filled.
         */
        private String xhTime;
        private String bgpassTimel;

        /**
         * lgApplyTime can only be set through its own setter.
         */
        private String lgApplyTime;
        private String lgPassTime;

        /**
         * wgt and unloadWgt are separate text values, and nothing here compares them or derives
         * one from the other.
         */
        private String wgt;
        private String shipName;
        private String unloadWgt;
        private String transCompName;
        private String shipPhoto;
        private String createTime;
        private String reportDesc;
        private String reportImg;
        private String baseName;
        private String discPortName;
        private String mtzhTime;
        private String sqbgTime;
        private String transNo;
        private String shipNo;

        private String matrlName;

        private String poNo;

        public String getMtzhTime() {
            return mtzhTime;
        }

        public void setMtzhTime(String mtzhTime) {
            this.mtzhTime = mtzhTime;
        }

        public String getSqbgTime() {
            return sqbgTime;
        }

        public void setSqbgTime(String sqbgTime) {
            this.sqbgTime = sqbgTime;
        }

        public String getBgpassTimel() {
            return bgpassTimel;
        }

        public void setBgpassTimel(String bgpassTimel) {
            this.bgpassTimel = bgpassTimel;
        }

        public String getXhTime() {
            return xhTime;
        }

        public void setXhTime(String xhTime) {
            this.xhTime = xhTime;
        }

        public String getLgApplyTime() {
            return lgApplyTime;
        }

        public void setLgApplyTime(String lgApplyTime) {
            this.lgApplyTime = lgApplyTime;
        }

        public String getLgPassTime() {
            return lgPassTime;
        }

        public void setLgPassTime(String lgPassTime) {
            this.lgPassTime = lgPassTime;
        }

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

        public String getTransCompName() {
            return transCompName;
        }

        public void setTransCompName(String transCompName) {
            this.transCompName = transCompName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShipPhoto() {
            return shipPhoto;
        }

        public void setShipPhoto(String shipPhoto) {
            this.shipPhoto = shipPhoto;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDiscPortName() {
            return discPortName;
        }

        public void setDiscPortName(String discPortName) {
            this.discPortName = discPortName;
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

        public String getTransNo() {
            return transNo;
        }

        public void setTransNo(String transNo) {
            this.transNo = transNo;
        }

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public String getLoadPortName() {
            return loadPortName;
        }

        public void setLoadPortName(String loadPortName) {
            this.loadPortName = loadPortName;
        }

        public String getShipNo() {
            return shipNo;
        }

        public void setShipNo(String shipNo) {
            this.shipNo = shipNo;
        }

        public String getMatrlName() {
            return matrlName;
        }

        public void setMatrlName(String matrlName) {
            this.matrlName = matrlName;
        }

        public String getWgtState() {
            return wgtState;
        }

        public void setWgtState(String wgtState) {
            this.wgtState = wgtState;
        }

        public String getUnloadWgt() {
            return unloadWgt;
        }

        public void setUnloadWgt(String unloadWgt) {
            this.unloadWgt = unloadWgt;
        }

        public String getReportDesc() {
            return reportDesc;
        }

        public void setReportDesc(String reportDesc) {
            this.reportDesc = reportDesc;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getPoNo() {
            return poNo;
        }

        public void setPoNo(String poNo) {
            this.poNo = poNo;
        }

        public String getReportImg() {
            return reportImg;
        }

        public void setReportImg(String reportImg) {
            this.reportImg = reportImg;
        }
    }
}
