/*
 * Stand-in for the Baidu location SDK (a location device, not rebuilt here): the one place the fixed
 * position comes from. Java system properties, with plain defaults:
 * stub.location.lat, stub.location.lng, stub.location.province, stub.location.city,
 * stub.location.district, stub.location.street, stub.location.streetNumber.
 */
package com.baidu.location;

public final class StubLocation {

    private StubLocation() {
    }

    public static double lat() {
        return Double.parseDouble(System.getProperty("stub.location.lat", "31.2304"));
    }

    public static double lng() {
        return Double.parseDouble(System.getProperty("stub.location.lng", "121.4737"));
    }

    public static String province() {
        return System.getProperty("stub.location.province", "上海市");
    }

    public static String city() {
        return System.getProperty("stub.location.city", "上海市");
    }

    public static String district() {
        return System.getProperty("stub.location.district", "黄浦区");
    }

    public static String street() {
        return System.getProperty("stub.location.street", "人民大道");
    }

    public static String streetNumber() {
        return System.getProperty("stub.location.streetNumber", "200号");
    }
}
