/*
 * Holds a list of message entries, added to what BaseParserBean provides; each entry has a long id
 * and fp, sender, fromAppid and msg strings.
 */
package com.hm.ztiancloud.domains;

import java.util.ArrayList;
import java.util.List;

public class OfflineMsgParserBean extends BaseParserBean {

    /**
     * Starts as an empty list, so a new instance iterates zero entries.
     */
    private List<OfflineMsgParserDataBean> data = new ArrayList<>();

    public List<OfflineMsgParserDataBean> getData() {
        return data;
    }

    public void setData(List<OfflineMsgParserDataBean> data) {
        this.data = data;
    }

    public static class OfflineMsgParserDataBean {

        /**
         * A long, so ids beyond the int range fit; an id that was never set reads 0.
         */
        private long id;
        private String fp;
        private String sender;
        private String fromAppid;
        /**
         * Kept as one string; any structure inside it is not parsed here.
         */
        private String msg;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getFp() {
            return fp;
        }

        public void setFp(String fp) {
            this.fp = fp;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public String getFromAppid() {
            return fromAppid;
        }

        public void setFromAppid(String fromAppid) {
            this.fromAppid = fromAppid;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
