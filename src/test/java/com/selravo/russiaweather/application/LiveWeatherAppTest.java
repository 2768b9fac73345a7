/*
 * Checks that starting the application begins loading the raw city list.
 */
package com.selravo.russiaweather.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.selravo.russiaweather.locations.Locations;
import com.selravo.russiaweather.locations.RawCity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWeatherAppTest {

    @Test
    public void startLoadsTheRawCityList() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LiveWeatherApp);

        // Locations answers empty lists when no load was started, and nothing in this test starts
        // one, so finding Moscow shows that application start did.
        ArrayList<RawCity> moscow = Locations.getCities("RU", "Moscow");
        assertEquals(1, moscow.size());
        // Coordinates are parsed from the list's text, so a tight 1e-9 tolerance is enough.
        assertEquals(55.7558, moscow.get(0).doubleLat(), 1e-9);
        assertEquals(37.6173, moscow.get(0).doubleLng(), 1e-9);

        Location nearPetersburg = new Location("test");
        nearPetersburg.setLatitude(59.8);
        nearPetersburg.setLongitude(30.5);
        // Of all cities, the one nearest to 59.8, 30.5 must sort first.
        assertEquals("Saint Petersburg", Locations.getCitiesFromGPS(nearPetersburg).get(0).name);
    }
}
