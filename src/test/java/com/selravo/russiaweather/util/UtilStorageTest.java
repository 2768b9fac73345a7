/*
 * Checks Util's storage helpers: the weather caches keyed by city and by position with their
 * expiry, the saved-city list in a file and in the database, and the last known city.
 */
package com.selravo.russiaweather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selravo.russiaweather.model.CurrentConditions;
import com.selravo.russiaweather.model.ForecastConditions;
import com.selravo.russiaweather.model.Meteo;
import com.selravo.russiaweather.util.sun.GeoLocation;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a Meteo with one current condition and one forecast high, enough to recognise a cache
     * hit by its contents.
     */
    private static Meteo snowInMoscow(GeoLocation moscow) {
        CurrentConditions now = new CurrentConditions();
        now.setCondition("Snow ");
        Meteo meteo = new Meteo("Moscow", now, moscow);
        ForecastConditions tomorrow = new ForecastConditions();
        tomorrow.setHighTemperature("-3°");
        meteo.addForecastConditions(tomorrow);
        return meteo;
    }

    /**
     * Backdates every file in the cache directory by the given age, making entries look old
     * without waiting.
     */
    private void ageCacheFiles(long millis) {
        for (File file : context.getCacheDir().listFiles()) {
            file.setLastModified(System.currentTimeMillis() - millis);
        }
    }

    @Test
    public void weatherCacheByCity() {
        GeoLocation moscow = new GeoLocation("Moscow", 55.7558, 37.6173, "RU");
        Meteo meteo = snowInMoscow(moscow);
        Util.saveMeteoInCache(context, meteo, moscow);

        Meteo read = Util.getMeteoFromCache(context, "Moscow", moscow);
        assertEquals("Snow ", read.getCurrentConditions().getCondition());
        assertEquals("-3°", read.getForecastConditions().get(0).getHighTemperature());
        // Reading back assigns a fresh id, later than the one the saved Meteo had.
        assertTrue(read.getId() > meteo.getId());
        // Same city name but another latitude misses, so the stored position takes part in the
        // match.
        assertNull(Util.getMeteoFromCache(context, "Moscow", new GeoLocation("Moscow", 55.0, 37.6173, "RU")));

        // The force flag makes one read miss and is expected to be cleared by that read.
        Util.FORCE_REFRESH_CACHE = true;
        assertNull(Util.getMeteoFromCache(context, "Moscow", moscow, Util.FORCE_REFRESH_CACHE));
        assertFalse(Util.FORCE_REFRESH_CACHE);

        // Files 16 minutes old must no longer be served.
        ageCacheFiles(16 * 60 * 1000);
        assertNull(Util.getMeteoFromCache(context, "Moscow", moscow));
    }

    @Test
    public void weatherCacheByRoundedPosition() {
        Meteo meteo = snowInMoscow(null);
        Util.saveMeteoLocationInCache(context, meteo, new GeoLocation("Moscow", 55.7558, 37.6173));

        // The results fit rounding to one decimal: 55.7558 and 55.78 both give 55.8, 37.6173 and
        // 37.64 give 37.6, while 55.70 gives 55.7 and misses.
        Meteo read = Util.getMeteoLocationFromCache(context, new GeoLocation("here", 55.78, 37.64));
        assertEquals("Snow ", read.getCurrentConditions().getCondition());
        assertNull(Util.getMeteoLocationFromCache(context, new GeoLocation("there", 55.70, 37.64)));

        ageCacheFiles(16 * 60 * 1000);
        // The same aging also expires the position cache.
        assertNull(Util.getMeteoLocationFromCache(context, new GeoLocation("here", 55.78, 37.64)));
    }

    @Test
    public void savedCitiesInFile() {
        Util.addCityInList(context, "Moscow");
        Util.addCityInList(context, "Kazan");
        // Adding a name already present changes nothing, and insertion order is kept.
        Util.addCityInList(context, "Moscow");
        assertEquals(Arrays.asList("Moscow", "Kazan"), Util.getCitiesInList(context));

        Util.removeCityInList(context, "Moscow");
        assertEquals(Arrays.asList("Kazan"), Util.getCitiesInList(context));

        // Clearing leaves an empty list rather than null.
        Util.removeAllCityInCache(context);
        assertEquals(Collections.emptyList(), Util.getCitiesInList(context));
    }

    @Test
    public void savedCitiesInDatabase() {
        Util.addCityInDB(context, "Moscow");
        Util.addCityInDB(context, "Kazan");
        Util.addCityInDB(context, "Tver");
        Util.removeCityInDB(context, "Kazan");
        // Removing the middle name keeps the others in insertion order.
        assertEquals(Arrays.asList("Moscow", "Tver"), Util.getCitiesFromDB(context));
    }

    @Test
    public void lastKnownCity() {
        // Before anything is stored, the default is Moscow in RU with no coordinates.
        GeoLocation city = Util.getLastKnownCity(context);
        assertEquals("Moscow", city.getLocationName());
        assertEquals("RU", city.getCountryCode());
        assertFalse(city.isLatAndLongPresent());

        GeoLocation kazan = new GeoLocation("Kazan", 55.7963, 49.1088, "RU");
        kazan.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        // A stored city must come back with its name, coordinates, time zone ID and country code.
        Util.storeLastKnownCity(context, kazan);
        city = Util.getLastKnownCity(context);
        assertEquals("Kazan", city.getLocationName());
        assertEquals(55.7963, city.getLatitude(), 0);
        assertEquals(49.1088, city.getLongitude(), 0);
        assertEquals("Europe/Moscow", city.getTimeZone().getID());
        assertEquals("RU", city.getCountryCode());

        // NaN coordinates and no country code must read back as such, yet still with a time zone.
        Util.storeLastKnownCity(context, new GeoLocation("Tver", Double.NaN, Double.NaN));
        city = Util.getLastKnownCity(context);
        assertEquals("Tver", city.getLocationName());
        assertFalse(city.isLatAndLongPresent());
        assertNull(city.getCountryCode());
        assertNotNull(city.getTimeZone());
    }
}
