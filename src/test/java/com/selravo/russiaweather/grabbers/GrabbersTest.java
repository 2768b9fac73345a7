/*
 * Exercises the grabbers and Util's download helpers against StandInServer, which is started
 * before each test and stopped after it. Several tests stop it midway and then expect the same
 * answers, which therefore must come without the server. One test opens its own loopback socket to
 * feed a download that breaks off.
 */
package com.selravo.russiaweather.grabbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.selravo.russiaweather.model.CurrentConditions;
import com.selravo.russiaweather.model.ForecastConditions;
import com.selravo.russiaweather.model.Meteo;
import com.selravo.russiaweather.util.Util;
import com.selravo.russiaweather.util.sun.GeoLocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GrabbersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServers() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServers() {
        StandInServer.stop();
    }

    /**
     * Builds a Location with only latitude and longitude set, under the provider name "test".
     */
    private static Location position(double lat, double lng) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void cityForPosition() {
        GeoLocation city = CityGrabber.getCityFromLocation(context, position(55.03, 82.92));
        assertEquals("Novosibirsk", city.getLocationName());
        assertEquals("RU", city.getCountryCode());
        assertEquals("RU", city.getRealCountryCode());
        // The lookup is expected to record the city with the asked coordinates and both codes in
        // the coordinates cache.
        assertTrue(Util.getCitiesCoordsFromCache(context).contains("Novosibirsk;55.03;82.92;RU;RU"));

        // With the server down the same position must give the same city, which the entry recorded
        // above can supply.
        StandInServer.stop();
        city = CityGrabber.getCityFromLocation(context, position(55.03, 82.92));
        assertEquals("Novosibirsk", city.getLocationName());
        assertEquals("RU", city.getCountryCode());
        assertEquals("RU", city.getRealCountryCode());

        // A position with no recorded entry still yields Tver, carrying Tver's latitude 56.8587
        // rather than the asked 56.9.
        city = CityGrabber.getCityFromLocation(context, position(56.9, 35.8));
        assertEquals("Tver", city.getLocationName());
        assertEquals(56.8587, city.getLatitude(), 0);
    }

    @Test
    public void cityForNoPositionIsTheLastKnownOne() {
        // No position at all falls back to the last known city, Moscow, here with coordinates and
        // a real country code.
        GeoLocation city = CityGrabber.getCityFromLocation(context, null);
        assertEquals("Moscow", city.getLocationName());
        assertEquals(55.7558, city.getLatitude(), 0);
        assertEquals(37.6173, city.getLongitude(), 0);
        assertEquals("RU", city.getRealCountryCode());
    }

    @Test
    public void coordinatesForCityName() {
        // The asked text, comma and country included, is kept as the location name.
        GeoLocation kazan = LocationGrabber.getLocationFromCity(context, "Kazan,RU");
        assertEquals("Kazan,RU", kazan.getLocationName());
        assertEquals(55.7963, kazan.getLatitude(), 0);
        assertEquals(49.1088, kazan.getLongitude(), 0);

        GeoLocation denver = LocationGrabber.getLocationFromCity(context, "Denver");
        assertEquals(39.7392, denver.getLatitude(), 0);
        assertEquals("CO", denver.getCountryCode());
        assertEquals("US", denver.getRealCountryCode());

        // With the server stopped, the same Denver lookup must still answer with coordinates and
        // both codes.
        StandInServer.stop();
        denver = LocationGrabber.getLocationFromCity(context, "Denver");
        assertEquals(-104.9903, denver.getLongitude(), 0);
        assertEquals("CO", denver.getCountryCode());
        assertEquals("US", denver.getRealCountryCode());

        // A null name gives null rather than throwing.
        assertNull(LocationGrabber.getLocationFromCity(context, null));
    }

    @Test
    public void coordinatesForCityTheServerLacks() {
        GeoLocation tver = LocationGrabber.getLocationFromCity(context, "Tver");
        assertEquals("Tver", tver.getLocationName());
        assertEquals(56.8587, tver.getLatitude(), 0);
        assertEquals(35.9176, tver.getLongitude(), 0);
        // Coordinates are still found for a city the server lacks, but realCountryCode then stays
        // null.
        assertNull(tver.getRealCountryCode());
    }

    private static Date todayAt(int hour, int minute) {
        // Only hour and minute are set; seconds and milliseconds stay those of now, which minuteOf
        // then drops.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    private static String minuteOf(Date date) {
        // Formats in the default zone, so both sides of each comparison are read on the same
        // clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    @Test
    public void weatherForCity() {
        GeoLocation moscow = new GeoLocation("Moscow", 55.7558, 37.6173, "RU");
        Meteo meteo = MeteoGrabber.getMeteoFor("Moscow", moscow);

        CurrentConditions now = meteo.getCurrentConditions();
        // Texts keep the trailing spaces they were read with.
        assertEquals("Light Snow ", now.getCondition());
        assertEquals("-4° ", now.getTemperature());
        assertEquals(135f, now.getAngleForWind(), 0);
        assertEquals(Integer.valueOf(13), now.getWindSpeed());
        assertEquals("SO - 13 km/h ", now.getWindCondition());
        assertEquals("1021 hPa", now.getPressure());
        assertEquals("85% ", now.getHumidity());
        // Sun times are compared with today's date at minute precision in the default zone.
        assertEquals(minuteOf(todayAt(8, 58)), minuteOf(meteo.getSunrise()));
        assertEquals(minuteOf(todayAt(16, 0)), minuteOf(meteo.getSunset()));
        assertNotNull(meteo.getLastUpdate());

        Calendar day = Calendar.getInstance();
        day.setTime(meteo.getCurrentDate());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        assertEquals(5, meteo.getForecastConditions().size());
        // Each forecast entry must be the day after the previous one, starting the day after
        // currentDate.
        for (ForecastConditions forecast : meteo.getForecastConditions()) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(Util.DAY_SHORT_FORMATTER.format(day.getTime()), forecast.getDayOfWeek());
        }
        ForecastConditions tomorrow = meteo.getForecastConditions().get(0);
        assertEquals("-3°", tomorrow.getHighTemperature());
        assertEquals("-8°", tomorrow.getLowTemperature());
        assertEquals("Snow", tomorrow.getCondition());
        // The icon path must map to the bundled snow drawable.
        assertEquals(com.selravo.russiaweather.R.drawable.snow, Util.getImageResIdFromPath(tomorrow.getIcon()));

        // An unknown city with no location gives null.
        assertNull(MeteoGrabber.getMeteoFor("Atlantis", null));
    }

    @Test
    public void iconDownloadIntoTheCache() {
        Meteo meteo = MeteoGrabber.getMeteoFor("Sochi", null);
        // The icon is downloaded and decoded, 32 pixels wide, and kept in the cache directory
        // under its file name.
        Bitmap icon = Util.getBitmapFromPath(context, meteo.getCurrentConditions().getIcon());
        assertEquals(32, icon.getWidth());
        assertTrue(new File(context.getCacheDir(), "rain.png").isFile());
    }

    @Test
    public void iconDownloadCutShortIsNotKept() throws Exception {
        // Port 0 lets the system pick a free loopback port; a backlog of 1 is enough for the
        // single request.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads the request headers up to the blank line that ends them before replying.
                while (!request.readLine().isEmpty()) {
                }
                // a chunk of 1000 bytes announced, 6 sent, then the connection ends
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\nGIF89a".getBytes());
            } catch (IOException e) {
            }
        }).start();
        // The body breaks off after 6 bytes; the call must return without throwing for the test to
        // go on.
        Util.getBitmapFromPath(context, "http://127.0.0.1:" + server.getLocalPort() + "/icons/cut.png");
        server.close();
        // Nothing named cut.png may remain in the cache after the broken download.
        assertFalse(new File(context.getCacheDir(), "cut.png").exists());
    }

    @Test
    public void openWeatherAppId() {
        // appId() must return the APP_ID constant.
        assertEquals(OpenWeather.APP_ID, OpenWeather.appId());
    }
}
