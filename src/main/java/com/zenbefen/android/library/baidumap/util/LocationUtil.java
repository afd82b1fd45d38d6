package com.zenbefen.android.library.baidumap.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

/**
 * Stand-in for the Baidu map SDK's location service, written for this project: it hands back the
 * fixed place set by the System property "factory.location" as "lat,lng,address" (for example
 * -Dfactory.location=30.59,114.30,Main Street 1), stores it in Variable.LAT / Variable.LNG /
 * Variable.LOCATION_ADDRESS and answers on the main thread. Unset or malformed, it answers
 * onReceiveLocationFail().
 */
public class LocationUtil {

    public static final String PROPERTY = "factory.location";

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = fixedPlace();
                if (listener == null) {
                    return;
                }
                if (location != null) {
                    listener.onReceiveLocationSuccess(location);
                } else {
                    listener.onReceiveLocationFail();
                }
            }
        });
    }

    private static BDLocation fixedPlace() {
        String[] parts = System.getProperty(PROPERTY, "").split(",", 3);
        if (parts.length < 3 || parts[2].trim().isEmpty()) {
            return null;
        }
        BDLocation location = new BDLocation();
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        location.setAddrStr(parts[2].trim());
        Variable.LAT = parts[0].trim();
        Variable.LNG = parts[1].trim();
        Variable.LOCATION_ADDRESS = location.getAddrStr();
        return location;
    }
}
