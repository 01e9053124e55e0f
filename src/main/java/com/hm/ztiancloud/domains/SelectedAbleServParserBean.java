/*
 * Holds a list of selectable services, each with a boxed Integer id, an int flag and an
 * enterpriseServ description whose type is the nested bean of SelectedServParserBean, so both
 * replies share one description type. Items compare by id, and the list starts empty.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class SelectedAbleServParserBean extends BaseParserBean {

    private List<SelectedAbleServDataParserBean> data = new ArrayList<>();

    public List<SelectedAbleServDataParserBean> getData() {
        return data;
    }

    public void setData(List<SelectedAbleServDataParserBean> data) {
        this.data = data;
    }

    /**
     * A non-static inner class: each item holds a reference to an enclosing
     * SelectedAbleServParserBean, so outside code creates one as outer.new
     * SelectedAbleServDataParserBean().
     */
    public class SelectedAbleServDataParserBean {

        private Integer id;
        private int flag;
        private SelectedServParserBean.SelectedServDataParserBean.enterpriseServBean enterpriseServ;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public SelectedServParserBean.SelectedServDataParserBean.enterpriseServBean getEnterpriseServ() {
            return enterpriseServ;
        }

        public void setEnterpriseServ(SelectedServParserBean.SelectedServDataParserBean.enterpriseServBean enterpriseServ) {
            this.enterpriseServ = enterpriseServ;
        }

        @Override
        public boolean equals(Object obj) {
            // Items are matched by id alone, so an item built from an id finds the listed one.
            if (!(obj instanceof SelectedAbleServDataParserBean)) {
                return false;
            }
            return id != null && id.equals(((SelectedAbleServDataParserBean) obj).getId());
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0 and any other id to its int value, e.g. id 12 gives 12, so ids
            // that are equal also hash alike.
            return id == null ? 0 : id;
        }
    }
}
