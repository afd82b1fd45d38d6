package com.baidu.location;

/**
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK, written for this
 * project: a plain value holding a position (latitude, longitude) and its address text.
 * LocationUtil fills it from the fixed place its setting names.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private String addrStr;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
