package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's Polygon. The app only declares a field of this type and never
 * adds a polygon, so the class has no members.
 */
public class Polygon {
}
