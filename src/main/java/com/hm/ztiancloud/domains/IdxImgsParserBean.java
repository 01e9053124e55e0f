/*
 * Holds a list of entries that each carry one image string, added to what BaseParserBean provides.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class IdxImgsParserBean extends BaseParserBean {

    /**
     * Starts as an empty list rather than null, though setData can still replace it with null.
     */
    private List<IdxImgsDataBean> data = new ArrayList<>();

    public List<IdxImgsDataBean> getData() {
        return data;
    }

    public void setData(List<IdxImgsDataBean> data) {
        this.data = data;
    }

    public static class IdxImgsDataBean {

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
