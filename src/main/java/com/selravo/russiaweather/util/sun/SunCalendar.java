/*
 * Both public getters share compute and differ only in the sign applied to the hour angle. Each
 * call reads the current time anew, so calls either side of the place's midnight fall on different
 * days.
 */
package com.selravo.russiaweather.util.sun;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Today's sunrise and sunset at a place, from the sunrise equation. The times are given on the
 * place's clock, with its zone offset taken in whole hours: a half-hour zone such as "GMT+05:30"
 * is left to the caller.
 */
public class SunCalendar {

    private static final double J2000 = 2451545.0;
    private static final double UNIX_EPOCH_JULIAN = 2440587.5;
    private static final long MS_PER_DAY = 86400000L;
    private static final long MS_PER_HOUR = 3600000L;

    private final GeoLocation geoLocation;

    public SunCalendar(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public Date getSunrise() {
        return compute(-1);
    }

    public Date getSunset() {
        return compute(1);
    }

    /**
     * @param side -1 for sunrise, 1 for sunset
     */
    private Date compute(int side) {
        long now = System.currentTimeMillis();
        // Integer division truncates toward zero: -03:30 gives -12600000 / 3600000 = -3, so -3
        // hours.
        long offset = geoLocation.getTimeZone().getOffset(now) / MS_PER_HOUR * MS_PER_HOUR;
        // floorDiv keeps the local day number right for instants before 1970, where plain division
        // would round toward zero.
        long day = Math.floorDiv(now + offset, MS_PER_DAY);

        // Mean solar noon, in days since J2000, then the sun's position on that day.
        double meanNoon = (day - 10957) - geoLocation.getLongitude() / 360.0;
        // J2000 minus UNIX_EPOCH_JULIAN is 10957.5, so day - 10957 counts days from J2000 to noon
        // UTC of the local date; subtracting longitude/360 moves that noon, 37.6° east being about
        // 0.104 day earlier. m is the mean anomaly, reduced modulo 360.
        double m = Math.toRadians((357.5291 + 0.98560028 * meanNoon) % 360);
        double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double lambda = Math.toRadians((Math.toDegrees(m) + c + 180 + 102.9372) % 360);
        // transit is the Julian date of solar noon, corrected by the two equation-of-time terms.
        double transit = J2000 + meanNoon + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
        double sinDecl = Math.sin(lambda) * Math.sin(Math.toRadians(23.4397));
        double cosDecl = Math.cos(Math.asin(sinDecl));
        double lat = Math.toRadians(geoLocation.getLatitude());
        // -0.833 degrees: the sun's upper limb on the horizon, with refraction.
        double hourAngle = Math.acos((Math.sin(Math.toRadians(-0.833)) - Math.sin(lat) * sinDecl)
                / (Math.cos(lat) * cosDecl));
        // The hour angle in degrees over 360 is a fraction of a day: 90° puts sunrise 6 hours
        // before transit and sunset 6 hours after.
        double julian = transit + side * Math.toDegrees(hourAngle) / 360.0;

        // The place's clock time, given as a Date whose fields in the default zone read it.
        Calendar placeClock = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Adding the truncated offset shifts the instant so that a UTC calendar reads the place's
        // wall clock.
        placeClock.setTimeInMillis(Math.round((julian - UNIX_EPOCH_JULIAN) * MS_PER_DAY) + offset);
        Calendar result = Calendar.getInstance();
        // clear() zeroes the milliseconds, so only whole seconds carry over.
        result.clear();
        result.set(placeClock.get(Calendar.YEAR), placeClock.get(Calendar.MONTH),
                placeClock.get(Calendar.DAY_OF_MONTH), placeClock.get(Calendar.HOUR_OF_DAY),
                placeClock.get(Calendar.MINUTE), placeClock.get(Calendar.SECOND));
        return result.getTime();
    }
}
