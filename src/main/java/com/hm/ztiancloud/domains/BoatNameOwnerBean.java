/*
 * Keeps a list of boat-name and boat-owner pairs that starts empty. Items are equal only when both
 * fields match, so List.contains and indexOf find an item by name and owner together.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class BoatNameOwnerBean {

    private List<BoatNameOwnerItemBean> list = new ArrayList<BoatNameOwnerItemBean>();

    public List<BoatNameOwnerItemBean> getList() {
        return list;
    }

    public void setList(List<BoatNameOwnerItemBean> list) {
        this.list = list;
    }

    public class BoatNameOwnerItemBean {
        private String boatname;

        private String boatowner;

        public String getBoatname() {
            return boatname;
        }

        public void setBoatname(String boatname) {
            this.boatname = boatname;
        }

        public String getBoatowner() {
            return boatowner;
        }

        public void setBoatowner(String boatowner) {
            this.boatowner = boatowner;
        }

        @Override
        public boolean equals(Object o) {

            // The cast requires the argument to be a BoatNameOwnerItemBean. The comparison below
            // also needs this item's boatname and boatowner to be non-null.
            BoatNameOwnerItemBean data = (BoatNameOwnerItemBean) o;

            return boatname.equals(data.getBoatname()) && boatowner.equals(data.getBoatowner());

        }
    }
}
