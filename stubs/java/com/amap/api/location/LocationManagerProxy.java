/*
 * Stand-in for the AMap location SDK's LocationManagerProxy, which no registry serves. A device is
 * not rebuilt here: a location request answers with the device's last known location from Android's
 * LocationManager, or with an error when it has none; weather, which needs AMap's service, always
 * answers with an error.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationManagerProxy {

    /** The error code of an answer that has no data. */
    public static final int NO_DATA = 1;

    private final Context context;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String name : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(name);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        listener.onLocationChanged(last == null ? null : new AMapLocation(last, 0));
    }

    public void requestWeatherUpdates(int type, AMapLocalWeatherListener listener) {
        if (type == 1) {
            listener.onWeatherLiveSearched(new AMapLocalWeatherLive(NO_DATA, null));
        } else {
            listener.onWeatherForecaseSearched(new AMapLocalWeatherForecast(NO_DATA, null));
        }
    }

    /**
     * Answers are given at once, so there is nothing left to release.
     */
    public void destroy() {
    }
}
