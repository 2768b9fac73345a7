/*
 * Checks the static helpers of Util under Robolectric, which supplies the application context,
 * default shared preferences, system services and resources that those helpers read. Each test
 * sets up the state it needs, such as stored preferences, the network state, or the default time
 * zone or locale, and then asserts on what the helpers return. JVM-wide defaults are put back in
 * finally blocks so that later tests see the originals. Sun times are compared with two other
 * calculators, and GMT labels with calendars built a known number of minutes apart.
 */
package com.selravo.russiaweather.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.selravo.russiaweather.R;
import com.selravo.russiaweather.util.sun.GeoLocation;
import com.selravo.russiaweather.util.sun.SunCalendar;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.shredzone.commons.suncalc.SunTimes;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Declared long, so products with it, such as 4 * 60 * MINUTE, are computed in long.
     */
    private static final long MINUTE = 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colorsFromPreferences() {
        HashMap<String, String> colors = Util.getColorsFromPreferences(context);
        assertEquals("#A7C0DD", colors.get(Util.BACKGROUND_COLOR_KEY));
        assertEquals("#FFFFFF", colors.get(Util.TEXT_COLOR_KEY));
        assertEquals("#DDDDDD", colors.get(Util.SECOND_TEXT_COLOR_KEY));

        // A colour is stored as an int and comes back as eight hex digits that include its alpha,
        // so 0xFF102030 gives #FF102030, while the defaults above have six.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(Util.BACKGROUND_COLOR_KEY, 0xFF102030).commit();
        colors = Util.getColorsFromPreferences(context);
        assertEquals("#FF102030", colors.get(Util.BACKGROUND_COLOR_KEY));

        // getColorWithAlpha puts alpha 6A in front of a six-digit colour and replaces the alpha of
        // an eight-digit one.
        assertEquals("#6AA7C0DD", Util.getColorWithAlpha("#A7C0DD"));
        assertEquals("#6A102030", Util.getColorWithAlpha("#FF102030"));
    }

    @Test
    public void temperatureInPreferredUnit() {
        assertEquals("21°", Util.getTemperatureInPreferredUnit(context, "21°"));
        assertEquals("21°C", Util.getTemperatureInPreferredUnit(context, "21°", true));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Util.TEMP_UNIT_KEY, Util.TEMP_UNIT_FARENHEIT).commit();
        // 21 × 9 / 5 + 32 = 69.8, which is expected as 70, so the result is rounded; a value
        // without the degree sign, as two lines down, is not converted but still gets the unit
        // letter.
        assertEquals("70°", Util.getTemperatureInPreferredUnit(context, "21°"));
        assertEquals("70°F", Util.getTemperatureInPreferredUnit(context, "21°", true));
        assertEquals("21F", Util.getTemperatureInPreferredUnit(context, "21", true));

        // Expected here: a bare number converts, since (70 − 32) × 5 / 9 ≈ 21.1 gives 21, while a
        // value with the degree sign comes back unchanged.
        assertEquals("21", Util.convertFarenheitToCelsius("70"));
        assertEquals("70°", Util.convertFarenheitToCelsius("70°"));
    }

    /**
     * Minutes since midnight in the JVM default time zone, so 06:30 gives 390; seconds are
     * dropped.
     */
    private static int minuteOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    private static int minuteOfDay(ZonedDateTime time) {
        return time.getHour() * 60 + time.getMinute();
    }

    @Test
    public void sunriseAndSunset() {
        GeoLocation moscow = new GeoLocation("Moscow", 55.7558, 37.6173);
        moscow.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        Date[] sun = Util.getSunRiseAndSunSetForLocation(moscow);

        ZoneId zone = ZoneId.of("Europe/Moscow");
        // A second, independent sunrise and sunset calculation for today in Moscow serves as the
        // reference, and the two algorithms may differ slightly, hence the 3-minute tolerance
        // below.
        SunTimes reference = SunTimes.compute().on(LocalDate.now(zone)).timezone(zone)
                .at(55.7558, 37.6173).execute();
        assertEquals(minuteOfDay(reference.getRise()), minuteOfDay(sun[0]), 3);
        assertEquals(minuteOfDay(reference.getSet()), minuteOfDay(sun[1]), 3);
        assertTrue(sun[0].before(sun[1]));

        GeoLocation delhi = new GeoLocation("New Delhi", 28.63, 77.22);
        delhi.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        sun = Util.getSunRiseAndSunSetForLocation(delhi);
        SunCalendar sunCalendar = new SunCalendar(delhi);
        // For a +05:30 zone the result is expected to be exactly 30 minutes after SunCalendar's
        // own times, and for the −03:30 zone of St. John's 30 minutes before, so the shift follows
        // the sign of the offset.
        assertEquals(30 * MINUTE, sun[0].getTime() - sunCalendar.getSunrise().getTime());
        assertEquals(30 * MINUTE, sun[1].getTime() - sunCalendar.getSunset().getTime());

        GeoLocation stJohns = new GeoLocation("St. John's", 47.56, -52.71);
        stJohns.setTimeZone(TimeZone.getTimeZone("GMT-03:30"));
        sun = Util.getSunRiseAndSunSetForLocation(stJohns);
        assertEquals(-30 * MINUTE, sun[0].getTime() - new SunCalendar(stJohns).getSunrise().getTime());
    }

    private static Calendar calendarAt(int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, month, day, 12, 0, 0);
        return calendar;
    }

    /**
     * Returns a copy moved by the given hours, rounded to whole minutes, so −5.8 h gives −348
     * minutes; the passed calendar is not changed.
     */
    private static Calendar shifted(Calendar calendar, double hours) {
        Calendar result = (Calendar) calendar.clone();
        result.add(Calendar.MINUTE, (int) Math.round(hours * 60));
        return result;
    }

    @Test
    public void gmtLabel() {
        Calendar local = calendarAt(Calendar.JANUARY, 15);
        // The second calendar plays UTC, so local minus UTC gives the label: moving UTC by −5.5 h
        // puts local 5 h 30 ahead, GMT+5:30. Offsets off the half hour are expected to round to
        // the whole hour, 5.8 to 6, 4.9 to 5 and 0.2 to 0.
        assertEquals("GMT+5:30", Util.calculateGMT(local, shifted(local, -5.5), "", null));
        assertEquals("GMT-3:30", Util.calculateGMT(local, shifted(local, 3.5), "", null));
        assertEquals("GMT+6", Util.calculateGMT(local, shifted(local, -5.8), "", null));
        assertEquals("GMT-5", Util.calculateGMT(local, shifted(local, 4.9), "", null));
        assertEquals("GMT+0", Util.calculateGMT(local, shifted(local, -0.2), "", null));

        Calendar summer = calendarAt(Calendar.JULY, 1);
        Calendar utc = shifted(summer, 5);
        // In July with country US the raw −5 h becomes GMT-4, and the next line checks that
        // calculateGMT moves the passed calendars in place, 5 h apart before the call and 4 after;
        // January with US, or July with FR, keeps −5.
        assertEquals("GMT-4", Util.calculateGMT(summer, utc, "Unknown", "US"));
        assertEquals(-4 * 60 * MINUTE, summer.getTimeInMillis() - utc.getTimeInMillis());
        assertEquals("GMT-5", Util.calculateGMT(local, shifted(local, 5), "Unknown", "US"));
        assertEquals("GMT-5", Util.calculateGMT(summer, shifted(summer, 5), "Unknown", "FR"));

        // fixGMT reads the JVM default zone, which is shared by all tests, so it is put back in
        // finally even when the assertion fails.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals("GMT+5:30", Util.fixGMT());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weatherIcons() {
        assertEquals(R.drawable.sunny, Util.getImageResIdFromPath("http://www.wunderground.com/icons/sunny.gif"));
        // The icon is chosen from the file name in the URL: mist shares the rain image, and an
        // unknown name or a blank path falls back to na.
        assertEquals(R.drawable.rain, Util.getImageResIdFromPath("http://www.wunderground.com/icons/mist.gif"));
        assertEquals(R.drawable.na, Util.getImageResIdFromPath("http://www.wunderground.com/icons/unknown.gif"));
        assertEquals(R.drawable.na, Util.getImageResIdFromPath(" "));

        assertEquals(R.drawable.moon_cloudy, Util.getMoonImageResIdFromIcon(R.drawable.cloudy));
        assertEquals(R.drawable.moon, Util.getMoonImageResIdFromIcon(R.drawable.sunny));

        Bitmap scaled = Util.getScaledBitmap(context.getResources(), R.drawable.sunny, 10, 20);
        assertEquals(10, scaled.getWidth());
        assertEquals(20, scaled.getHeight());
        // Scaling works upward as well and need not keep the aspect ratio, so 10×20 becomes 40×30.
        Bitmap rescaled = Util.getScaledBitmap(scaled, 40, 30);
        assertEquals(40, rescaled.getWidth());
        assertEquals(30, rescaled.getHeight());

        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The matrix is made non-identity first, so a call that reset the matrix instead of
        // restoring it would also fail; drawRotatedBitmap must leave the canvas matrix as it found
        // it.
        canvas.translate(5, 5);
        float[] before = new float[9];
        canvas.getMatrix().getValues(before);
        Util.drawRotatedBitmap(canvas, rescaled, 90, 10, 10);
        float[] after = new float[9];
        canvas.getMatrix().getValues(after);
        assertArrayEquals(before, after, 1e-4f);
    }

    @Test
    public void wind() {
        // Angles outside 0–360 are accepted: −30 and 350 both give N.
        assertEquals("E", Util.getDirectionFromAngle(100));
        assertEquals("N", Util.getDirectionFromAngle(350));
        assertEquals("N", Util.getDirectionFromAngle(-30));
        assertEquals("SO", Util.getDirectionFromAngle(220));

        // The reverse lookup knows only its own names, so SO gives 135 and SW gives null.
        assertEquals(135f, Util.getAngleFromDirection("SO"), 0);
        assertNull(Util.getAngleFromDirection("SW"));

        // The speed is the whole part of the second word whatever the unit, so 5.5 gives 5; a word
        // that is not a number, or a text with a single word, gives −1.
        assertEquals(5, Util.getWindSpeed("N 5 miles/h"));
        assertEquals(5, Util.getWindSpeed("N 5.5 km/h"));
        assertEquals(-1, Util.getWindSpeed("N calm km/h"));
        assertEquals(-1, Util.getWindSpeed("calm"));
    }

    /**
     * The hdpi qualifier fixes the screen density at 1.5 for dpiToPixels below.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void deviceState() {
        // Robolectric starts with an active network, and clearing the active network info is what
        // makes isConnected false.
        assertTrue(Util.isConnected(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Util.isConnected(context));

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        assertNull(Util.getBestProviderForLocation(lm, null, true));

        // 11 dp × 1.5 = 16.5 is expected as 17, so the result is rounded; with a null context the
        // value comes back unchanged.
        assertEquals(17.0f, Util.dpiToPixels(context, 11), 0);
        assertEquals(11f, Util.dpiToPixels(null, 11), 0);
    }

    @Test
    public void textDateAndPreferenceHelpers() {
        // Runs of spaces collapse to one and each word is capitalised, while a lone space comes
        // back as it is.
        assertEquals("Saint Petersburg", Util.capitalize("saint   petersburg"));
        assertEquals(" ", Util.capitalize(" "));

        // Some city names are rewritten: Hobart gains its country and Paris becomes coordinates,
        // while other names pass through unchanged.
        assertEquals("Hobart,Australia", Util.fixCityParam("Hobart"));
        assertEquals("48.85,2.35", Util.fixCityParam("Paris"));
        assertEquals("Tver", Util.fixCityParam("Tver"));
        assertEquals("Australia", Util.fixCountryCode("Hobart", "AU"));
        assertEquals("RU", Util.fixCountryCode("Tver", "RU"));

        // The stale limit lies between 10 and 20 minutes, and a missing date counts as stale.
        assertFalse(Util.isLastUpdateOufOfDate(new Date(System.currentTimeMillis() - 10 * MINUTE)));
        assertTrue(Util.isLastUpdateOufOfDate(new Date(System.currentTimeMillis() - 20 * MINUTE)));
        assertTrue(Util.isLastUpdateOufOfDate(null));

        // A null candidate is skipped without an exception, and a null first argument never
        // matches.
        assertTrue(Util.isEqualIgnoreCaseOneOf("moscow", "Kazan", "MOSCOW"));
        assertFalse(Util.isEqualIgnoreCaseOneOf("moscow", "Kazan", null));
        assertFalse(Util.isEqualIgnoreCaseOneOf(null, "Kazan"));

        // Gives the index of either the degree sign or the HTML entity &deg;, and −1 when neither
        // is present.
        assertEquals(2, Util.indexForDegrees("21°C"));
        assertEquals(2, Util.indexForDegrees("21&deg;C"));
        assertEquals(-1, Util.indexForDegrees("21C"));

        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            assertEquals("en-US", Util.getHeaderAcceptLanguage());
            Locale.setDefault(Locale.FRANCE);
            assertEquals("fr-FR,fr;q=0.8,en-US;q=0.6,en;q=0.4", Util.getHeaderAcceptLanguage());
        } finally {
            Locale.setDefault(saved);
        }

        // The expected pair fits a linear map of longitude −180..180 and latitude 90..−90 onto
        // 360×180, truncated: 2.35 + 180 = 182.35 gives 182, and 90 − 48.85 = 41.15 gives 41.
        assertArrayEquals(new int[] { 182, 41 }, Util.getMapCoordsFromGps(360, 180, 48.85, 2.35));

        assertEquals(-1, Util.getPreferenceValue("counter", -1, context));
        Util.saveInPreferences(context, "counter", 5);
        assertEquals(5, Util.getPreferenceValue("counter", -1, context));

        // Ten characters shrink a base size of 30 to 26, and null text keeps the base size.
        assertEquals(26f, Util.getTextSize("0123456789", 30), 1e-4f);
        assertEquals(30f, Util.getTextSize(null, 30), 0);

        assertEquals("January", Util.formatMonth(0));
        assertEquals("December", Util.formatMonth(11));
        assertEquals(new SimpleDateFormat(Util.DATE_PATTERN).format(new Date()), Util.getCurrentDate());
    }
}
