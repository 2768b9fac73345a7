/*
 * Describes one place for the weather and sun code: name, coordinates, time zone and two country
 * codes, all changeable through setters and serializable with the objects that hold it.
 */
package com.selravo.russiaweather.util.sun;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * A named place with its coordinates, time zone and country codes. Double.NaN stands for a
 * missing coordinate.
 */
public class GeoLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String locationName;
    private double latitude;
    private double longitude;
    /**
     * Taken from the device default when the object is built, so every GeoLocation has a time zone
     * until another is set.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private String countryCode;
    /**
     * Kept apart from countryCode: the tests expect Denver to have countryCode "CO" but
     * realCountryCode "US".
     */
    private String realCountryCode;

    /**
     * Both country codes stay null here; pass Double.NaN for an unknown coordinate.
     */
    public GeoLocation(String name, double latitude, double longitude) {
        this.locationName = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Sets only countryCode; realCountryCode stays null.
     */
    public GeoLocation(String name, double latitude, double longitude, String countryCode) {
        this(name, latitude, longitude);
        this.countryCode = countryCode;
    }

    public boolean isLatAndLongPresent() {
        // Both coordinates must be numbers; a single NaN is enough to make this false.
        return !Double.isNaN(latitude) && !Double.isNaN(longitude);
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getRealCountryCode() {
        return realCountryCode;
    }

    public void setRealCountryCode(String realCountryCode) {
        this.realCountryCode = realCountryCode;
    }
}
