/*
 * Carries the current weather of one city as plain fields filled one by one through setters,
 * serializable so it can be stored inside its Meteo.
 */
package com.selravo.russiaweather.model;

import java.io.Serializable;

/**
 * The weather now, as read from the forecast page.
 */
public class CurrentConditions implements Serializable {

    /**
     * Fixed, so that stored copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String icon;
    private String condition;
    /**
     * Texts are kept as read, units and trailing spaces included; the tests expect "-4° " and "85%
     * ".
     */
    private String temperature;
    /**
     * Boxed rather than primitive, so the angle and the speed stay null until set.
     */
    private Float angleForWind;
    private Integer windSpeed;
    /**
     * Text such as "SO - 13 km/h " in the tests, held apart from the numeric angle and speed.
     */
    private String windCondition;
    private String dayOfWeekLong;
    private String pressure;
    private String humidity;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public Float getAngleForWind() {
        return angleForWind;
    }

    public void setAngleForWind(Float angleForWind) {
        this.angleForWind = angleForWind;
    }

    public Integer getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Integer windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindCondition() {
        return windCondition;
    }

    public void setWindCondition(String windCondition) {
        this.windCondition = windCondition;
    }

    public void setDayOfWeekLong(String dayOfWeekLong) {
        this.dayOfWeekLong = dayOfWeekLong;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
}
