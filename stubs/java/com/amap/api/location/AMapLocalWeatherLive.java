/*
 * Stand-in for the AMap location SDK's live weather result, which no registry serves.
 */
package com.amap.api.location;

public class AMapLocalWeatherLive {

    private final AMapException exception;
    private final String weather;

    public AMapLocalWeatherLive(int errorCode, String weather) {
        this.exception = new AMapException(errorCode);
        this.weather = weather;
    }

    public AMapException getAMapException() {
        return exception;
    }

    public String getWeather() {
        return weather;
    }
}
