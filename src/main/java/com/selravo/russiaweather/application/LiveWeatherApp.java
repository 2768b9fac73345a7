/*
 * Passes the application context to Locations.asyncLoadRaw as soon as the application process is
 * created.
 */
package com.selravo.russiaweather.application;

import android.app.Application;

import com.selravo.russiaweather.locations.Locations;

public class LiveWeatherApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Locations.asyncLoadRaw(getApplicationContext());
	}
}
