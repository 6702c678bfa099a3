/*
 * Stand-in for the Baidu map SDK (a map service, not rebuilt here): the own position shown on a map.
 */
package com.baidu.mapapi.map;

/**
 * Values are kept in private fields with no getters here, while the Baidu SDK class exposes them
 * as public fields such as latitude and longitude.
 */
public class MyLocationData {

    private final float mAccuracy;
    private final float mDirection;
    private final double mLatitude;
    private final double mLongitude;

    private MyLocationData(Builder b) {
        mAccuracy = b.mAccuracy;
        mDirection = b.mDirection;
        mLatitude = b.mLatitude;
        mLongitude = b.mLongitude;
    }

    public static class Builder {

        private float mAccuracy;
        private float mDirection;
        private double mLatitude;
        private double mLongitude;

        public Builder accuracy(float accuracy) {
            mAccuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            mDirection = direction;
            return this;
        }

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
