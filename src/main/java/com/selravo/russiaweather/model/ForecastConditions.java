/*
 * Carries one day of the forecast as plain text fields set one by one, serializable so it travels
 * inside a Meteo's forecast list.
 */
package com.selravo.russiaweather.model;

import java.io.Serializable;

/**
 * The weather of one forecast day, as read from the forecast page.
 */
public class ForecastConditions implements Serializable {

    /**
     * Fixed, so that stored copies stay readable across compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String icon;
    /**
     * Temperatures keep their degree sign as text, "-3°" for a high in the tests, so nothing here
     * compares them as numbers.
     */
    private String highTemperature;
    private String lowTemperature;
    private String condition;
    /**
     * Short day name; the tests expect it to match Util.DAY_SHORT_FORMATTER for the date it stands
     * for.
     */
    private String dayOfWeek;
    private String dayOfWeekLong;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(String highTemperature) {
        this.highTemperature = highTemperature;
    }

    public String getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(String lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDayOfWeekLong(String dayOfWeekLong) {
        this.dayOfWeekLong = dayOfWeekLong;
    }
}
