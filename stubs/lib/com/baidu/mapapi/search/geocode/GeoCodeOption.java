/*
 * Stand-in for the Baidu map SDK (a map service, not rebuilt here): an address to look up.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    private String mAddress;
    private String mCity;

    public GeoCodeOption address(String address) {
        mAddress = address;
        return this;
    }

    public GeoCodeOption city(String city) {
        mCity = city;
        return this;
    }
}
