/*
 * Stand-in for the AMap location SDK's error holder, which no registry serves. Code 0 is success.
 */
package com.amap.api.location;

public class AMapException {

    private final int errorCode;

    public AMapException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
