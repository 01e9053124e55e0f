/*
 * Adds a text msg and a list of item records to the inherited result values. Each item holds fid,
 * a base name, wgtlist and carrier numbers, a creation time and three weight values, all as
 * strings.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class CloudBoundParserBean extends CloudBaseParserBean {

    /**
     * msg is separate from the inherited message field, and nothing here copies one into the
     * other, so callers must read the one they expect.
     */
    private String msg;
    /**
     * Starts as an empty list, so a fresh object never returns null from getData. setData stores
     * whatever it is given, null included, and getData then returns that null.
     */
    private List<CloudBoundItemParserBean> data = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CloudBoundItemParserBean> getData() {
        // Returns the stored list itself rather than a copy, so adding or removing entries through
        // it changes this object.
        return data;
    }

    public void setData(List<CloudBoundItemParserBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so an item can be created on its own without an outer instance.
     */
    public static class CloudBoundItemParserBean {

        private String fid;
        private String baseName;
        private String wgtlistNo;
        private String carrierNo;
        private String createTime;
        /**
         * Weights are strings, so callers must parse poundWgt, tartWgt and netWgt before any
         * arithmetic or numeric comparison.
         */
        private String poundWgt;
        private String tartWgt;
        private String netWgt;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getBaseName() {
            return baseName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public String getWgtlistNo() {
            return wgtlistNo;
        }

        public void setWgtlistNo(String wgtlistNo) {
            this.wgtlistNo = wgtlistNo;
        }

        public String getCarrierNo() {
            return carrierNo;
        }

        public void setCarrierNo(String carrierNo) {
            this.carrierNo = carrierNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPoundWgt() {
            return poundWgt;
        }

        public void setPoundWgt(String poundWgt) {
            this.poundWgt = poundWgt;
        }

        public String getTartWgt() {
            return tartWgt;
        }

        public void setTartWgt(String tartWgt) {
            this.tartWgt = tartWgt;
        }

        public String getNetWgt() {
            return netWgt;
        }

        public void setNetWgt(String netWgt) {
            this.netWgt = netWgt;
        }
    }
}
