/*
 * Wraps a single data object whose only field is locName, a name string; data is null until
 * setData is called, so callers check it before reading the name.
 */
package com.hm.ztiancloud.domains;

public class ShLocationParserBean extends CloudBaseParserBean {

    private ShLocationDataBean data;

    public ShLocationDataBean getData() {
        return data;
    }

    public void setData(ShLocationDataBean data) {
        this.data = data;
    }

    public static class ShLocationDataBean {

        private String locName;

        public String getLocName() {
            return locName;
        }

        public void setLocName(String locName) {
            this.locName = locName;
        }
    }
}
