/*
 * Wraps the AMap location service. requestLocation registers a listener that reports each result
 * to the caller's Handler, using the success or failure code given at construction, with the
 * location as the message object on success. requestWeather only logs the live and forecast
 * weather results. The proxy is created in requestLocation, so requestWeather needs
 * requestLocation to have run first. destroy releases the proxy.
 */
package com.norletra.commons.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherListener;
import com.amap.api.location.AMapLocalWeatherLive;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 *
 * Must config in AndroidManifest.xml
 *
 * <meta-data
 * android:name="com.amap.api.v2.apikey"
 * android:value="YOUR_AMAP_API_KEY"> </meta-data>
 *
 */
public class LocationManager {

	private Context context;
	private LocationManagerProxy locationManagerProxy;
    private Handler handler;
    private int msgRequestSuccess;
    private int msgRequestFailed;

    /**
     * msgRequestSuccess and msgRequestFailed become the what field of the messages sent to
     * handler.
     */
    public LocationManager(Context context, Handler handler, int msgRequestSuccess, int msgRequestFailed) {
		this.context = context;
        this.handler = handler;
        this.msgRequestSuccess = msgRequestSuccess;
        this.msgRequestFailed = msgRequestFailed;
	}
	
	public void requestWeather() {
		
		AMapLocalWeatherListener listener = new AMapLocalWeatherListener() {
			
			@Override
			public void onWeatherLiveSearched(AMapLocalWeatherLive aLiveResult) {
				String err = "Get weather live failed.";
				// Both weather callbacks count a result as successful only when it is non-null and
				// its error code is 0.
				if (aLiveResult != null && aLiveResult.getAMapException().getErrorCode() == 0) {
					String desc = aLiveResult.getWeather();
					Log.i("Weather", desc);
				} else {
					Log.w("Weather", err);
				}
			}
			
			@Override
			public void onWeatherForecaseSearched(AMapLocalWeatherForecast forecastResult) {
				String err = "Get weather forecast failed.";
				if (forecastResult != null && forecastResult.getAMapException().getErrorCode() == 0) {
					String forecast = forecastResult.getWeatherForecast().toString();
					Log.i("Weather", forecast);
				} else {
					Log.w("Weather", err);
				}
			}
		};
		
		// 1: live weather
		locationManagerProxy.requestWeatherUpdates(1, listener);
	}
		
		
	public void requestLocation() {
		AMapLocationListener listener = new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location != null && location.getAMapException().getErrorCode() == 0) {
                    Message msg = handler.obtainMessage(msgRequestSuccess, location);
                    handler.sendMessage(msg);
				} else {
                    // Failure messages carry a null object, so the receiver must not read obj for
                    // this code.
                    Message msg = handler.obtainMessage(msgRequestFailed, null);
                    handler.sendMessage(msg);
                }
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.i("Location", "onStatusChanged()");
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.i("Location", "onProviderEnabled()");
			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.i("Location", "onLocationChanged()");
			}

			// This overload takes a plain android.location.Location and only logs; the
			// AMapLocation overload above does the reporting.
			@Override
			public void onLocationChanged(Location location) {
				Log.i("Location", "onLocationChanged()");
			}

		};
		locationManagerProxy = LocationManagerProxy.getInstance(context);
		// Registers the listener for the "lbs" provider with a time of -1 ms and a distance of 100
		// m; results arrive later through the listener, not from this call.
		locationManagerProxy.requestLocationData("lbs", -1L, 100.0F, listener);
	}
	
	public void destroy() {
		// The proxy is null until requestLocation has run; this check lets destroy be called
		// before that.
		if (locationManagerProxy != null) {
			locationManagerProxy.destroy();
		}
	}

}
