package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's AMapCarInfo: the vehicle a route is planned for (plate
 * number and whether number-plate restrictions are to be honoured).
 */
public class AMapCarInfo {

    private String carNumber;
    private boolean restriction;

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setRestriction(boolean restriction) {
        this.restriction = restriction;
    }
}
