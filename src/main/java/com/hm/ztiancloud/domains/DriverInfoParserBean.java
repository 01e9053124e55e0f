/*
 * Builds a three-level tree on top of the inherited result values. data holds one driver, and the
 * driver holds a custUser part and a driverExt part. custUser has name, account, id card number,
 * auth state and note; driverExt has id, base name, id card image and driving licence image. Every
 * level is Serializable, so the whole tree can be serialized with the outer object. DriverBean is
 * public and static, and GysShDetailParserBean uses it directly.
 */
package com.hm.ztiancloud.domains;

import java.io.Serializable;

public class DriverInfoParserBean extends CloudBaseParserBean {

    /**
     * Starts null, as do driver, custUser and driverExt. Reading a nested value such as idCardNo
     * therefore needs a null check at each level: data, then driver, then custUser.
     */
    private DriverInfoDataBean data;

    public DriverInfoDataBean getData() {
        return data;
    }

    public void setData(DriverInfoDataBean data) {
        this.data = data;
    }

    public static class DriverInfoDataBean implements Serializable {

        private DriverBean driver;

        public DriverBean getDriver() {
            return driver;
        }

        public void setDriver(DriverBean driver) {
            this.driver = driver;
        }
    }

    /**
     * Declared beside DriverInfoDataBean rather than inside it, so it is named
     * DriverInfoParserBean.DriverBean. Any change to its fields also changes the driver part of
     * GysShDetailParserBean.
     */
    public static class DriverBean implements Serializable {

        private DriverCustUserBean custUser;
        private DriverExtBean driverExt;

        public DriverCustUserBean getCustUser() {
            return custUser;
        }

        public void setCustUser(DriverCustUserBean custUser) {
            this.custUser = custUser;
        }

        public DriverExtBean getDriverExt() {
            return driverExt;
        }

        public void setDriverExt(DriverExtBean driverExt) {
            this.driverExt = driverExt;
        }

        /**
         * Nested inside DriverBean, so outside code names it
         * DriverInfoParserBean.DriverBean.DriverCustUserBean.
         */
        public static class DriverCustUserBean implements Serializable {

            private String name;
            private String account;
            private String idCardNo;
            /**
             * authState is a plain string, and this class checks no allowed values for it.
             */
            private String authState;
            private String note;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getIdCardNo() {
                return idCardNo;
            }

            public void setIdCardNo(String idCardNo) {
                this.idCardNo = idCardNo;
            }

            public String getAuthState() {
                return authState;
            }

            public void setAuthState(String authState) {
                this.authState = authState;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }
        }

        public static class DriverExtBean implements Serializable {

            private String id;
            private String baseName;
            /**
             * Image fields are stored as the strings given; nothing here loads, fetches or checks
             * them.
             */
            private String idCardImg;
            private String drivingLicenceImg;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBaseName() {
                return baseName;
            }

            public void setBaseName(String baseName) {
                this.baseName = baseName;
            }

            public String getIdCardImg() {
                return idCardImg;
            }

            public void setIdCardImg(String idCardImg) {
                this.idCardImg = idCardImg;
            }

            public String getDrivingLicenceImg() {
                return drivingLicenceImg;
            }

            public void setDrivingLicenceImg(String drivingLicenceImg) {
                this.drivingLicenceImg = drivingLicenceImg;
            }
        }
    }
}
