/*
 * Stand-in for the Baidu map SDK (a map service, not rebuilt here): the map shown by a MapView; it
 * keeps what it is given and draws nothing.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private int mMapType = MAP_TYPE_NORMAL;
    private MyLocationConfiguration mLocationConfiguration;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();

    BaiduMap() {
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }
}
