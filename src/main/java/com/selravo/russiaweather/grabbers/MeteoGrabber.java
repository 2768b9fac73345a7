/*
 * Scrapes the Weather Underground forecast page for a city into a Meteo object: page date, current
 * conditions, sunrise and sunset, daily forecasts, pressure and humidity. Parsing is a chain of
 * indexOf and substring calls on fixed HTML markers. Each step cuts content just past the marker
 * it used, so the extractions must follow page order. A missing marker makes a substring throw,
 * and the outer catch logs the city and returns meteo. That is null before the Meteo is built, or
 * a partly filled object without a last-update time after that.
 */
package com.selravo.russiaweather.grabbers;

import android.util.Log;

import com.selravo.russiaweather.model.CurrentConditions;
import com.selravo.russiaweather.model.ForecastConditions;
import com.selravo.russiaweather.model.Meteo;
import com.selravo.russiaweather.util.Util;
import com.selravo.russiaweather.util.sun.GeoLocation;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MeteoGrabber {

    public static Meteo getMeteoFor(String city,
                                    GeoLocation geoLocation) {
        Meteo meteo = null;

        try {
            DefaultHttpClient client = new DefaultHttpClient();
            List<NameValuePair> qparams = new ArrayList<NameValuePair>();
            qparams.add(new BasicNameValuePair("query", Util
                    .fixCityParam(city)));
            URI uri = URIUtils.createURI("http", "www.wunderground.com", -1,
                    "/cgi-bin/findweather/getForecast",
                    URLEncodedUtils.format(qparams, "UTF-8"), null);
            HttpGet getMethod = new HttpGet(uri);
            // The Accept-Language value from Util decides the page language. The date parsing
            // below handles both "le" and "on" wording.
            getMethod.addHeader("Accept-Language", Util.getHeaderAcceptLanguage());
            ResponseHandler<String> responseHandler = new BasicResponseHandler();

            String responseBody = client.execute(getMethod, responseHandler);

            // The current time is the fallback whenever the page date cannot be found or parsed,
            // since the inner catch keeps this value.
            Date realDate = new Date();
            try {
                String strDateMarkerStart = "<div id=\"infoTime\">";
                String strDateMarkerEnd = "(GMT";
                // Takes the text between the infoTime div and "(GMT", with span tags removed.
                String tmpContent = responseBody.substring(
                        responseBody.indexOf(strDateMarkerStart)
                                + strDateMarkerStart.length(),
                        responseBody.indexOf(strDateMarkerEnd)
                )
                        .replace("<span>", "")
                        .replace("</span>", "");
                // Splitting on "le" also matches inside words, so any extra occurrence gives more
                // than two parts, and the "on" split is tried next.
                String[] splitted = tmpContent.split("le");
                if (splitted.length == 2) {
                    String strDate = splitted[1].trim();
                    if (strDate != null) {
                        // Only the text after the marker word is parsed, with the formatter that
                        // matches that word.
                        realDate = Util.DATE_FORMATTER_LE_MOTIF.parse(strDate);
                    }
                } else {
                    String[] splitted1 = tmpContent.split("on");
                    if (splitted1.length == 2) {
                        String strDate = splitted1[1].trim();
                        if (strDate != null) {
                            realDate = Util.DATE_FORMATTER_ON_MOTIF.parse(strDate);
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Retrieving data of current conditions
            String content = responseBody.substring(
                    responseBody.indexOf("<div id=\"nowCond\">") + 17,
                    responseBody.indexOf("<div id=\"conds_details_radio\">"));

            CurrentConditions currentConditions = new CurrentConditions();

            String curIconMarkerStart = "<div id=\"curIcon\"><a href=\"\" class=\"iconSwitchBig\"><img src=\"";
            String curIconMarkerEnd = "\" width=\"44\" height=\"44\" alt=";
            // The icon URL is the img src between the marker and the fixed 44x44 size attributes.
            String curIconUrl = content.substring(
                    content.indexOf(curIconMarkerStart)
                            + curIconMarkerStart.length(),
                    content.indexOf(curIconMarkerEnd));
            currentConditions.setIcon(curIconUrl);

            String curCondMarkerStart = "<div id=\"curCond\">";
            // From here, content starts after the curCond div, so later searches cannot match
            // earlier markup.
            content = content.substring(content.indexOf(curCondMarkerStart)
                    + curCondMarkerStart.length());
            String curCond = content.substring(0, content.indexOf("</div>"));
            currentConditions.setCondition(curCond + " ");

            String curTempMarkerStart = "<span class=\"nobr\"><span class=\"b\">";
            content = content.substring(content.indexOf(curTempMarkerStart)
                    + curTempMarkerStart.length());
            String curTemp = content.substring(0, content.indexOf("</span>"));
            String[] tmp = curTemp.split("\\.");
            // The fraction is cut off, not rounded: "21.7" becomes "21".
            if (tmp.length > 1) {
                curTemp = tmp[0];
            }
            currentConditions.setTemperature(curTemp + Util.DEGREES
                    + " ");

            String curWindMarkerStart = "<span id=\"windCompass\"";
            content = content.substring(content.indexOf(curWindMarkerStart)
                    + curWindMarkerStart.length());
            String valueMarker = "value=\"";
            String curAngleWind = content.substring(
                    content.indexOf(valueMarker) + valueMarker.length(),
                    content.indexOf("\"></span>"));
            // A missing or non-numeric angle value falls back to 0.
            Float windAngle = 0.0f;
            try {
                windAngle = Float.valueOf(curAngleWind);
            } catch (Exception e) {
                windAngle = 0.0f;
            }

            String strWindAngle = Util.getDirectionFromAngle(windAngle);
            // The angle is mapped to a compass direction and back again, so the stored angle is
            // snapped to that direction's angle.
            currentConditions.setAngleForWind(Util.getAngleFromDirection(strWindAngle));

            String curSpeedWindMarkerStart = "<span id=\"windCompassSpeed\"";
            content = content.substring(content.indexOf(curSpeedWindMarkerStart)
                    + curSpeedWindMarkerStart.length());
            String metricMarker = "metric=\"\">";
            String curSpeedWind = content.substring(
                    content.indexOf(metricMarker) + metricMarker.length(),
                    content.indexOf("</span>"));
            Integer speedWind = 0;
            try {
                // The speed is rounded: "12.6" gives 13, and the wind text reads like "N - 13 km/h
                // ".
                speedWind = Math.round(Float.valueOf(curSpeedWind));
            } catch (Exception e) {
                speedWind = 0;
            }

            currentConditions.setWindSpeed(speedWind);
            currentConditions.setWindCondition(strWindAngle + " - "
                    + speedWind + " km/h ");

            String curSunriseMarkerStart = "<div id=\"sRise\"><span class=\"b\">";
            content = content.substring(content.indexOf(curSunriseMarkerStart)
                    + curSunriseMarkerStart.length());
            // Sunrise text is everything up to the closing div, with span closers removed.
            String sunrise = content
                    .substring(0, content.indexOf("</div>"))
                    .replace("</span>", "");

            String curSunsetMarkerStart = "<div id=\"sSet\"><span class=\"b\">";
            content = content.substring(content.indexOf(curSunsetMarkerStart)
                    + curSunsetMarkerStart.length());
            String sunset = content.substring(0, content.indexOf("</div>"))
                    .replace("</span>", "");

            String daysMarker = "<div id=\"hourZZ\">";
            // Moving content past hourZZ makes the forecast search start after the hourly section
            // marker.
            content = content.substring(content.indexOf(daysMarker)
                    + daysMarker.length());

            // Once the Meteo exists, a later parse failure still returns it, partly filled.
            meteo = new Meteo(city, currentConditions, geoLocation);
            meteo.setCurrentDate(realDate);
            // The long day name comes from the page date, not the device date.
            currentConditions.setDayOfWeekLong(Util.capitalize(Util.DAY_LONG_FORMATTER.format(realDate)));
            Calendar now = Calendar.getInstance();

            try {
                // Sunrise is taken as AM: "6:45 AM" sets 06:45 on the device's current day.
                // Seconds and milliseconds keep their current values.
                String[] split = sunrise.replace("AM", "").trim().split(":");
                int hour = Integer.valueOf(split[0]).intValue();
                int min = Integer.valueOf(split[1]).intValue();

                now.set(Calendar.HOUR_OF_DAY, hour);
                now.set(Calendar.MINUTE, min);
            } catch (Exception e) {
                // Unparsable sunrise text leaves the sunrise unset instead of failing the whole
                // parse.
                now = null;
            }
            if (now != null) {
                meteo.setSunrise(now.getTime());
            }

            now = Calendar.getInstance();
            try {
                String[] split = sunset.replace("PM", "").trim().split(":");
                // Sunset is assumed to be PM: "8:30 PM" gives 20:30. "12:10 PM" gives 24, which
                // is noon, so it is mapped to 12.
                int hour = Integer.valueOf(split[0]).intValue() + 12;
                int min = Integer.valueOf(split[1]).intValue();

                if (hour == 24) {
                    hour = 12;
                }
                now.set(Calendar.HOUR_OF_DAY, hour);
                now.set(Calendar.MINUTE, min);
            } catch (Exception e) {
                // Unparsable sunset text leaves the sunset unset.
                now = null;
            }
            if (now != null) {
                meteo.setSunset(now.getTime());
            }

            Calendar currentDate = Calendar.getInstance();
            // Forecast days are counted forward from the page date.
            currentDate.setTime(realDate);

            // retrieve 5 days forecast
            for (int i = 0; i < 6; i++) {
                String currentDayMarker = "<div class=\"foreGlance\">";
                // Each pass moves content past one foreGlance block and reads its title, icon,
                // temperatures and condition in that order.
                content = content.substring(content
                        .indexOf(currentDayMarker)
                        + currentDayMarker.length());

                String dayMarker = "<div class=\"titleSubtle\">";
                content = content.substring(content.indexOf(dayMarker)
                        + dayMarker.length());
                String currentDay = content.substring(0, content.indexOf("</div>"));
                String iconMarker = "<a class=\"iconSwitchSmall\"><img src=\"";
                content = content.substring(content.indexOf(iconMarker)
                        + iconMarker.length());

                // The icon URL runs up to the next double quote.
                String icon = content.substring(0, content.indexOf("\""));

                String tempMarker = "</a>";
                content = content.substring(content.indexOf(tempMarker)
                        + tempMarker.length());
                // Span tags, newlines and tabs are removed, so only the temperature text and the
                // "|" separator remain.
                String temp = content.substring(0, content.indexOf("</div>"))
                        .replace("<span class=\"b\">", "")
                        .replace("</span>", "")
                        .replace("\n", "")
                        .replace("\t", "");

                String min = "";
                String max;
                int index = temp.indexOf("|");
                if (index != -1) {
                    // "25&deg;C | 14&deg;C" gives max "25&deg;C " and min " 14&deg;C". Without
                    // "|", the whole text is the high and min stays empty. The pipe is escaped
                    // because split takes a regex.
                    String[] temps = temp.split("\\|");
                    max = temps[0];
                    min = temps[1];
                } else {
                    max = temp;
                }

                String condMarker = "<div class=\"foreCondition\">";
                content = content.substring(content.indexOf(condMarker)
                        + condMarker.length());
                String cond = content.substring(0, content.indexOf("</div>"))
                        .replace("<div>", " - ");

                // The first block is skipped, and so are titles with a space or starting with
                // "Ton". Each kept block moves currentDate one day ahead, so day names come from
                // the calendar, not the title: a Monday page date makes the first kept block
                // Tuesday.
                if (i != 0
                        && currentDay.split(" ").length == 1
                        && !currentDay.startsWith("Ton")) {
                    ForecastConditions forecastConditions = new ForecastConditions();
                    forecastConditions.setIcon(icon);
                    forecastConditions.setHighTemperature(
                            max.replace("&deg;C", "").trim() + (!"".equals(max) ? Util.DEGREES : ""));
                    forecastConditions.setLowTemperature(
                            min.replace("&deg;C", "").trim() + (!"".equals(min) ? Util.DEGREES : ""));
                    forecastConditions.setCondition(cond);
                    currentDate.add(Calendar.DAY_OF_MONTH, 1);
                    forecastConditions.setDayOfWeek(Util.DAY_SHORT_FORMATTER
                            .format(currentDate.getTime()));
                    forecastConditions.setDayOfWeekLong(Util.DAY_LONG_FORMATTER
                            .format(currentDate.getTime()));
                    meteo.addForecastConditions(forecastConditions);
                }

            }

            // retrieving Pression
            String pressionMarker = "<span id=\"rapidpress\"";
            content = content.substring(content.indexOf(pressionMarker)
                    + pressionMarker.length());

            // The start skips the two characters of the quote-and-bracket marker plus one more
            // character. The end needs "</span>" followed by a newline.
            String pression = content
                    .substring(content.indexOf("\">") + 3,
                            content.indexOf("</span>\n"))
                    .replace("<span>", "")
                    .replace("</span>", "")
                    .replace("<b>", "")
                    .replace("</b>", "")
                    .replace("&nbsp;", " ");
            currentConditions.setPressure(pression);

            // retrieving humidity
            String humidityMarker = "<div id=\"conds_details_moisture\">";
            content = content.substring(content.indexOf(humidityMarker)
                    + humidityMarker.length());

            // Adding 6 skips the "<nobr>" tag itself.
            String humidity = content.substring(
                    content.indexOf("<nobr>") + 6,
                    content.indexOf("</nobr>"));

            currentConditions.setHumidity(humidity + "%" + " ");
            // The last-update time is set only when every step above succeeded.
            meteo.setLastUpdate(new Date());
        } catch (Exception e) {
            // Every parse or network failure ends here, with the city name logged.
            Log.e("LIVEWEATHER", "Error with city : " + city);
        }

        return meteo;
    }

}
