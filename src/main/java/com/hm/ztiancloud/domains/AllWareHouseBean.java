/*
 * Holds a list of warehouse entries on top of BaseParserBean, each entry carrying an id, a name
 * and an int count.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class AllWareHouseBean extends BaseParserBean {

    /**
     * Starts as an empty list, so reading it before anything is set yields no entries rather than
     * null; setWarehouseAll can still replace it with null.
     */
    private List<WareHourseItemBean> warehouseAll = new ArrayList<>();

    public List<WareHourseItemBean> getWarehouseAll() {
        return warehouseAll;
    }

    public void setWarehouseAll(List<WareHourseItemBean> warehouseAll) {
        this.warehouseAll = warehouseAll;
    }

    public static class WareHourseItemBean {

        private String warehouseId;
        private String warehouseName;
        /**
         * Primitive int, so it reads as 0 when never set.
         */
        private int carSummary;

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public int getCarSummary() {
            return carSummary;
        }

        public void setCarSummary(int carSummary) {
            this.carSummary = carSummary;
        }
    }
}
