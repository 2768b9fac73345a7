/*
 * Holds the four fields of one city line as text; coordinates are parsed to doubles only when
 * asked for.
 */
package com.selravo.russiaweather.locations;

/**
 * One line of the raw city list: name, country code, latitude and longitude, as written there.
 */
public class RawCity {

    public String name;
    public String countryCode;
    public String lat;
    public String lng;

    public RawCity(String name, String countryCode, String lat, String lng) {
        this.name = name;
        this.countryCode = countryCode;
        this.lat = lat;
        this.lng = lng;
    }

    public double doubleLat() {
        // Parses on every call; text that is not a number throws NumberFormatException.
        return Double.parseDouble(lat);
    }

    public double doubleLng() {
        return Double.parseDouble(lng);
    }
}
