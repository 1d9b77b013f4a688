/*
 * Stand-in for the AMap location SDK's weather forecast result, which no registry serves.
 */
package com.amap.api.location;

import java.util.List;

public class AMapLocalWeatherForecast {

    private final AMapException exception;
    private final List<String> forecast;

    public AMapLocalWeatherForecast(int errorCode, List<String> forecast) {
        this.exception = new AMapException(errorCode);
        this.forecast = forecast;
    }

    public AMapException getAMapException() {
        return exception;
    }

    public List<String> getWeatherForecast() {
        return forecast;
    }
}
