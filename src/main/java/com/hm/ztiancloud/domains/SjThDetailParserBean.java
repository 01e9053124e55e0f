/*
 * Wraps one detail response whose data node reuses four record types from KhFhDetailParserBean. It
 * adds a list of MillSheetListBean entries, each holding a creation time and a download address as
 * text. Only accessors live here.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class SjThDetailParserBean extends CloudBaseParserBean {

    private SjThDetailDataParserBean data;

    public SjThDetailDataParserBean getData() {
        return data;
    }

    public void setData(SjThDetailDataParserBean data) {
        this.data = data;
    }

    public static class SjThDetailDataParserBean {

        private KhFhDetailParserBean.MakecardMainBean makecardMain;
        private KhFhDetailParserBean.MakecardSubBean makecardSub;
        /**
         * displist uses KhFhDetailParserBean.DisplistBean. SjShDetailDataBean has no displist and
         * carries its own delivery and sampling records instead.
         */
        private KhFhDetailParserBean.DisplistBean displist;
        private KhFhDetailParserBean.LadingBillBean ladingBill;
        /**
         * Starts as an empty ArrayList, so getMillsheetList() can be iterated without a null check
         * until setMillsheetList stores something else, possibly null.
         */
        private List<MillSheetListBean> millsheetList = new ArrayList<>();

        public KhFhDetailParserBean.MakecardMainBean getMakecardMain() {
            return makecardMain;
        }

        public void setMakecardMain(KhFhDetailParserBean.MakecardMainBean makecardMain) {
            this.makecardMain = makecardMain;
        }

        public KhFhDetailParserBean.MakecardSubBean getMakecardSub() {
            return makecardSub;
        }

        public void setMakecardSub(KhFhDetailParserBean.MakecardSubBean makecardSub) {
            this.makecardSub = makecardSub;
        }

        public KhFhDetailParserBean.DisplistBean getDisplist() {
            return displist;
        }

        public void setDisplist(KhFhDetailParserBean.DisplistBean displist) {
            this.displist = displist;
        }

        public KhFhDetailParserBean.LadingBillBean getLadingBill() {
            return ladingBill;
        }

        public void setLadingBill(KhFhDetailParserBean.LadingBillBean ladingBill) {
            this.ladingBill = ladingBill;
        }

        public List<MillSheetListBean> getMillsheetList() {
            return millsheetList;
        }

        public void setMillsheetList(List<MillSheetListBean> millsheetList) {
            this.millsheetList = millsheetList;
        }

        public static class MillSheetListBean {

            private String createTime;
            /**
             * The address is not validated or parsed here, so a caller that opens it must handle
             * null or malformed text.
             */
            private String downUrl;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDownUrl() {
                return downUrl;
            }

            public void setDownUrl(String downUrl) {
                this.downUrl = downUrl;
            }
        }
    }
}
