/*
 * Maps the active network reported by ConnectivityManager to no network, Wi-Fi or one of two
 * mobile kinds, and stores each result in a static field shared by all callers.
 */
package com.eldara.boocaacare.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetWorkUtils {

    /**
     * Keeps the last result. A network that is neither mobile nor Wi-Fi leaves it unchanged, so
     * the call returns the previous call's type, or null if no type was stored yet.
     */
    private static NetWorkType networkState = null;

    public enum NetWorkType {
        NoNet, WIFI, CMWAP, CMNET
    }

    public static NetWorkType getAPNType(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        int nType = 0;
        if (networkInfo == null) {
            networkState = NetWorkType.NoNet;
            return networkState;
        }
        nType = networkInfo.getType();
        Log.e("NetWorkUtils", "networkInfo.getExtraInfo() is " + nType);
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Mobile extra info equal to "cmnet" in any case means CMNET; any other value, or none,
            // maps to CMWAP.
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                networkState = NetWorkType.CMNET;
            } else {
                networkState = NetWorkType.CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            networkState = NetWorkType.WIFI;
        }

        return networkState;
    }
}
