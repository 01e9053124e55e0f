/*
 * Holds a response whose data is a list of store records, each with area and store ids and names,
 * a date, and a user name and phone. The list is not initialized, so getData returns null until
 * setData is called.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class RepositoryBean extends CloudBaseParserBean{
    private List<RepositoryDataBean> data;

    public List<RepositoryDataBean> getData() {
        return data;
    }

    public void setData(List<RepositoryDataBean> data) {
        this.data = data;
    }

    public class RepositoryDataBean {
        private String PRODDATE;
        private String AREANAME;
        private String STOREID;
        private String AREAID;
        private String STORENAME;
        /**
         * These two fields start with capitals while their accessors are getUserName and getTel.
         * The setters assign without this because the lower-case parameter names already differ
         * from the field names.
         */
        private String UserName;//用户姓名
        private String Tel;//用户电话

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        public String getSTORENAME() {
            return STORENAME;
        }

        public void setSTORENAME(String STORENAME) {
            this.STORENAME = STORENAME;
        }

        public String getAREAID() {
            return AREAID;
        }

        public void setAREAID(String AREAID) {
            this.AREAID = AREAID;
        }


        public String getSTOREID() {
            return STOREID;
        }

        public void setSTOREID(String STOREID) {
            this.STOREID = STOREID;
        }

        public String getAREANAME() {
            return AREANAME;
        }

        public void setAREANAME(String AREANAME) {
            this.AREANAME = AREANAME;
        }

        public String getPRODDATE() {
            return PRODDATE;
        }

        public void setPRODDATE(String PRODDATE) {
            this.PRODDATE = PRODDATE;
        }
    }
}
