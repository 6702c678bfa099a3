/*
 * Stand-in for the Baidu location SDK (a location device, not rebuilt here): one location fix with
 * its address parts.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final String mTime;
    private final double mLatitude;
    private final double mLongitude;
    private final String mProvince;
    private final String mCity;
    private final String mDistrict;
    private final String mStreet;
    private final String mStreetNumber;

    BDLocation() {
        mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        mLatitude = StubLocation.lat();
        mLongitude = StubLocation.lng();
        mProvince = StubLocation.province();
        mCity = StubLocation.city();
        mDistrict = StubLocation.district();
        mStreet = StubLocation.street();
        mStreetNumber = StubLocation.streetNumber();
    }

    public String getTime() {
        return mTime;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** Always a network fix. */
    public int getLocType() {
        return TypeNetWorkLocation;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        // Fixed at 30 for every fix in this stub, where the Baidu SDK reports the radius measured
        // for each fix.
        return 30f;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }
}
