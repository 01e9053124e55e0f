/*
 * Holds a response whose data is a list of vehicle records, each with four text fields including a
 * plate number and a car id. The list is not initialized, so getData returns null until setData is
 * called. Each record is a non-static inner class bound to its enclosing SjCarParserBean.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class SjCarParserBean extends CloudBaseParserBean{
    private List<SjCarDataBean> data;

    public List<SjCarDataBean> getData() {
        return data;
    }

    public void setData(List<SjCarDataBean> data) {
        this.data = data;
    }

    /**
     * All four fields are text with plain accessors, and nothing checks the plate number's format.
     */
    public class SjCarDataBean{
        private String baseName;
        private String plateNum;//车牌号
        private String carId;
        private String c;

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }
    }
}
