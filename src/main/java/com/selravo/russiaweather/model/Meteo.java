/*
 * Groups one city's weather: its current conditions, place, dates, sun times and a growing list of
 * forecast days. Ids come from one static counter that only the constructor and putIdToNext
 * advance, under the class lock.
 */
package com.selravo.russiaweather.model;

import com.selravo.russiaweather.util.sun.GeoLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The weather of a city: current conditions, sun times and the forecast days. Each Meteo takes the
 * next number of a counter as its id.
 */
public class Meteo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so it is not serialized and starts at 0 in each process; a deserialized Meteo keeps
     * its stored id until putIdToNext is called.
     */
    private static int nextId = 0;

    private int id;
    private String city;
    private CurrentConditions currentConditions;
    private GeoLocation geoLocation;
    private Date currentDate;
    private Date sunrise;
    private Date sunset;
    private Date lastUpdate;
    /**
     * Created here, so the list is never null after construction; getForecastConditions hands out
     * this same list, and adding to it changes this Meteo.
     */
    private ArrayList<ForecastConditions> forecastConditions = new ArrayList<ForecastConditions>();

    public Meteo(String city, CurrentConditions currentConditions, GeoLocation geoLocation) {
        this.city = city;
        this.currentConditions = currentConditions;
        this.geoLocation = geoLocation;
        putIdToNext();
    }

    /**
     * Gives this Meteo the next id, so that one read back from a cache does not clash with the
     * ids given since it was stored.
     */
    public void putIdToNext() {
        synchronized (Meteo.class) {
            // Post-increment: the first Meteo of a process gets 0, the next 1. The lock keeps two
            // threads from taking the same number.
            id = nextId++;
        }
    }

    public void addForecastConditions(ForecastConditions forecast) {
        forecastConditions.add(forecast);
    }

    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public CurrentConditions getCurrentConditions() {
        return currentConditions;
    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public ArrayList<ForecastConditions> getForecastConditions() {
        return forecastConditions;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public Date getSunrise() {
        return sunrise;
    }

    public void setSunrise(Date sunrise) {
        this.sunrise = sunrise;
    }

    public Date getSunset() {
        return sunset;
    }

    public void setSunset(Date sunset) {
        this.sunset = sunset;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
