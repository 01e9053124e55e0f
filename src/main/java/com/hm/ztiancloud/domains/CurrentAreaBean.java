/*
 * Holds three identifier strings (proId, cityId, areaId) and prints all three in toString.
 */
package com.hm.ztiancloud.domains;

public class CurrentAreaBean {

    private String proId;
    private String cityId;
    private String areaId;

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    @Override
    public String toString() {
        // Null fields print as the word null. For example, with only cityId set to 5 the result is
        // CurrentAreaBean{proId=null, cityId=5, areaId=null}.
        return "CurrentAreaBean{proId=" + proId + ", cityId=" + cityId + ", areaId=" + areaId + "}";
    }
}
