/*
 * requestLocation creates the provider proxy and registers a listener that turns each location
 * result into a success or failure message for the handler. requestWeather reuses that proxy to
 * ask for weather and only logs the results. destroy releases the proxy. requestLocation must run
 * before requestWeather, which otherwise fails on the null proxy, and destroy should come last.
 */
package com.norletra.library.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherListener;
import com.amap.api.location.AMapLocalWeatherLive;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

@Deprecated
public class LocationManager {

	private Context context;
	private Handler handler;
	/**
	 * Message codes chosen by the caller and sent back as the message what.
	 */
	private int msgRequestSuccess;
	private int msgRequestFailed;

	/**
	 * Set only by requestLocation(); requestWeather() and destroy() depend on it.
	 */
	private LocationManagerProxy locationManagerProxy;

	public LocationManager(Context context, Handler handler, int msgRequestSuccess, int msgRequestFailed) {
		super();
		this.context = context;
		this.handler = handler;
		this.msgRequestSuccess = msgRequestSuccess;
		this.msgRequestFailed = msgRequestFailed;
	}

	public void requestWeather() {
		// 实例化天气监听器,注意:需要在requestLocation()之后调用;
		AMapLocalWeatherListener weatherListener = new AMapLocalWeatherListener() {
			@Override
			public void onWeatherLiveSearched(AMapLocalWeatherLive weatherlive) {
				// An error code of 0 counts as success. Weather results are only logged and never
				// reach the handler.
				if (weatherlive != null && weatherlive.getAMapException().getErrorCode() == 0) {
					Log.i("Weather", weatherlive.getWeather());
				} else {
					Log.w("Weather", "Get weather live failed.");
				}
			}

			@Override
			public void onWeatherForecaseSearched(AMapLocalWeatherForecast weatherForecast) {
				if (weatherForecast != null && weatherForecast.getAMapException().getErrorCode() == 0) {
					Log.i("Weather", weatherForecast.getWeatherForecast().toString());
				} else {
					Log.w("Weather", "Get weather forecast failed.");
				}
			}
		};
		// Throws NullPointerException if requestLocation has not run yet.
		locationManagerProxy.requestWeatherUpdates(1, weatherListener);
	}

	public void requestLocation() {
		// 实例化地址监听器
		AMapLocationListener locationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				// aMapLocation是高德已经封装好的地址类,辅助类无需增加
				if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
					// On success the message obj is the location; on failure obj is null, so the
					// handler has to check the code before using obj.
					handler.sendMessage(handler.obtainMessage(msgRequestSuccess, aMapLocation));
				} else {
					handler.sendMessage(handler.obtainMessage(msgRequestFailed, null));
				}
			}

			@Override
			public void onLocationChanged(Location location) {
				// The plain platform Location callback is only logged; results reach the handler
				// through the other overload.
				Log.i("Location", "onLocationChanged()");
			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.i("Location", "onProviderDisabled()");
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.i("Location", "onProviderEnabled()");
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.i("Location", "onStatusChanged()");
			}
		};
		// 创建实例
		locationManagerProxy = LocationManagerProxy.getInstance(context);
		// 高德网络定位
		locationManagerProxy.requestLocationData("lbs", -1, 100, locationListener);
	}

	/**
	 * Does nothing if requestLocation never ran. The field is not cleared afterward.
	 */
	public void destroy() {
		if (locationManagerProxy != null) {
			// 销毁定位
			locationManagerProxy.destroy();
		}
	}

}
