/*
 * Wraps one parameter object that holds a persons list and two strings, authStatus and state.
 */
package com.hm.ztiancloud.domains;

import java.util.List;

public class OthersJsonDataBean {

    /**
     * Starts null, so getParamter() needs a null check before reaching its fields.
     */
    private OthersJsonParamterBean paramter;

    public OthersJsonParamterBean getParamter() {
        return paramter;
    }

    public void setParamter(OthersJsonParamterBean paramter) {
        this.paramter = paramter;
    }

    public static class OthersJsonParamterBean {

        /**
         * Elements are typed as Object, so callers must check or cast each one before use; the
         * list itself starts null, not empty.
         */
        private List<Object> persons;
        private String authStatus;
        private String state;

        public List<Object> getPersons() {
            return persons;
        }

        public void setPersons(List<Object> persons) {
            this.persons = persons;
        }

        public String getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
