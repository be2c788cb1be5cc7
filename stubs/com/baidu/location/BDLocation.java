/**
 * Stand-in for Baidu's BDLocation (not served): a location result. The stand-in LocationClient
 * never delivers one, so nothing here carries a position unless set.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
