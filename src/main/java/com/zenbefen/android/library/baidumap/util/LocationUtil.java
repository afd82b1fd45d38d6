package com.zenbefen.android.library.baidumap.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK's location service, written for this project: it takes the
 * device's last known location from android.location.LocationManager (GPS first, then network),
 * names it with android.location.Geocoder when one is present (else "lat,lng"), stores it in
 * Variable.LAT / Variable.LNG / Variable.LOCATION_ADDRESS and answers on the main thread.
 * No location, a missing permission (SecurityException) or any other failure gives
 * onReceiveLocationFail().
 */
public class LocationUtil {

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation result = locate(appContext);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (result != null) {
                            listener.onReceiveLocationSuccess(result);
                        } else {
                            listener.onReceiveLocationFail();
                        }
                    }
                });
            }
        }, "LocationUtil");
        worker.setDaemon(true);
        worker.start();
    }

    private static BDLocation locate(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location location = lastKnown(manager, LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                return null;
            }
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            String address = addressOf(context, lat, lng);
            if (TextUtils.isEmpty(address)) {
                address = lat + "," + lng;
            }
            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(lat);
            bdLocation.setLongitude(lng);
            bdLocation.setAddrStr(address);
            Variable.LAT = String.valueOf(lat);
            Variable.LNG = String.valueOf(lng);
            Variable.LOCATION_ADDRESS = address;
            return bdLocation;
        } catch (SecurityException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String addressOf(Context context, double lat, double lng) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            if (address.getMaxAddressLineIndex() >= 0) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (text.length() > 0) {
                        text.append(' ');
                    }
                    text.append(address.getAddressLine(i));
                }
                return text.toString();
            }
            return address.getLocality();
        } catch (Exception e) {
            return null;
        }
    }
}
