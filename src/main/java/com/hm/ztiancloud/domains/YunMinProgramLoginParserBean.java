/*
 * Holds a login response whose data object carries four strings, ssoLoginId, token, ssoToken and
 * _Drame_Authorization, matching the sample kept in the comment below.
 */
package com.hm.ztiancloud.domains;

public class YunMinProgramLoginParserBean extends BaseParserBean {

    /*"status": true,
            "code": 200,
            "message": "操作成功",
            "data": {
        "ssoLoginId": "<SSO_LOGIN_ID>",
                "token": "<TOKEN>",
                "ssoToken": "<SSO_TOKEN>",
                "_Drame_Authorization": "<TOKEN>"*/

    private LoginParserDataBean data;

    public LoginParserDataBean getData() {
        return data;
    }

    public void setData(LoginParserDataBean data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing
     * YunMinProgramLoginParserBean instance. The field names repeat the sample's keys exactly,
     * including the leading underscore and capital D of _Drame_Authorization. Its accessors
     * get_Drame_Authorization and set_Drame_Authorization keep that spelling.
     */
    public class LoginParserDataBean{
        private String ssoLoginId;
        private String token;
        private String ssoToken;
        private String _Drame_Authorization;

        public String getSsoLoginId() {
            return ssoLoginId;
        }

        public void setSsoLoginId(String ssoLoginId) {
            this.ssoLoginId = ssoLoginId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSsoToken() {
            return ssoToken;
        }

        public void setSsoToken(String ssoToken) {
            this.ssoToken = ssoToken;
        }

        public String get_Drame_Authorization() {
            return _Drame_Authorization;
        }

        public void set_Drame_Authorization(String _Drame_Authorization) {
            this._Drame_Authorization = _Drame_Authorization;
        }
    }
}
