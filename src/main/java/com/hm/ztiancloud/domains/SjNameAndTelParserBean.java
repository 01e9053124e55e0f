/*
 * Holds a list of entries, each with an id, NAME, account and plate_num, with a msg string beside
 * the list. Entries compare on NAME, account and plate_num, so adding the list to a set collapses
 * repeats regardless of id.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SjNameAndTelParserBean extends CloudBaseParserBean {

    private String msg;
    private List<SjNameAndTelItemParserBean> data = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SjNameAndTelItemParserBean> getData() {
        return data;
    }

    public void setData(List<SjNameAndTelItemParserBean> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each entry keeps a reference to its enclosing
     * SjNameAndTelParserBean and outside code must create it through one.
     */
    public class SjNameAndTelItemParserBean implements Serializable {

        private String id;
        private String NAME;
        private String account;
        private String plate_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPlate_num() {
            return plate_num;
        }

        public void setPlate_num(String plate_num) {
            this.plate_num = plate_num;
        }

        @Override
        public boolean equals(Object obj) {
            // The same driver with the same phone and plate is listed once.
            if (!(obj instanceof SjNameAndTelItemParserBean)) {
                return false;
            }
            SjNameAndTelItemParserBean other = (SjNameAndTelItemParserBean) obj;
            // Objects.equals treats two nulls as equal, so entries with null plate_num and the
            // same NAME and account match; id is not compared, so ids "1" and "2" with equal other
            // fields count as one entry.
            return Objects.equals(NAME, other.getNAME()) && Objects.equals(account, other.getAccount())
                    && Objects.equals(plate_num, other.getPlate_num());
        }

        @Override
        public int hashCode() {
            // Hashes exactly the three compared fields, so equal entries always share a hash.
            return Objects.hash(NAME, account, plate_num);
        }
    }
}
