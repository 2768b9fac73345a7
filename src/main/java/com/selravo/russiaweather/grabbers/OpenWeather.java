/*
 * Holds the OpenWeather application id and returns it from appId().
 */
package com.selravo.russiaweather.grabbers;

public class OpenWeather {

  public static final String APP_ID = "YOUR_OPENWEATHER_APP_ID";

  public static String appId() {
    return APP_ID;
  }
}
