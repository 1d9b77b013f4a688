/*
 * Stand-in for the AMap location SDK's AMapLocation, which no registry serves: an Android Location
 * with the SDK's error holder.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final AMapException exception;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.exception = new AMapException(errorCode);
    }

    public AMapException getAMapException() {
        return exception;
    }
}
