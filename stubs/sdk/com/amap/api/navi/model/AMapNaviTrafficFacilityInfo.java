package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviTrafficFacilityInfo. The app only names it in listener methods that the
 * navigation stand-in never calls (there is no lane, junction, camera or traffic data here), so
 * it has no members.
 */
public class AMapNaviTrafficFacilityInfo {
}
