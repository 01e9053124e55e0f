/*
 * Holds one nested data object, added to what CloudBaseParserBean provides, that carries a token
 * string and a user ID string; every member is a plain getter or setter with no checks.
 */
package com.hm.ztiancloud.domains;

public class IMTokenParserBean extends CloudBaseParserBean {

    /**
     * Starts null until setData runs, so getData() can return null and callers must check it.
     */
    private IMTokenDataBean data;

    public IMTokenDataBean getData() {
        return data;
    }

    public void setData(IMTokenDataBean data) {
        this.data = data;
    }

    public static class IMTokenDataBean {

        private String token;
        private String userID;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }
}
