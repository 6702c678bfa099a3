/*
 * Stand-in for the Baidu location SDK (a location device, not rebuilt here): receives location fixes.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
