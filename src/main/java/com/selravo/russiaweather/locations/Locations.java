/*
 * Loads the bundled city list into one static list on a worker thread and answers name, country
 * and distance lookups from it. asyncLoadRaw starts the loader at most once, and every lookup goes
 * through rawCities, which joins that thread before touching the list, so readers only see it once
 * filling has ended. Each lookup returns a new list, so callers may change it without touching the
 * shared one.
 */
package com.selravo.russiaweather.locations;

import android.content.Context;
import android.location.Location;

import com.selravo.russiaweather.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The raw city list (res/raw/cities: "name;country code;latitude;longitude" per line), loaded
 * once per process on a background thread. A lookup waits for a load that has started, and
 * finds nothing when none has.
 */
public class Locations {

    private static final String SEPARATOR = ";";

    /**
     * Written only by the loader thread and read only after joining it; the join gives the
     * ordering that this unsynchronized list would otherwise lack.
     */
    private static final ArrayList<RawCity> RAW_CITIES = new ArrayList<RawCity>();

    /**
     * Null until the first asyncLoadRaw; read and written under the class lock.
     */
    private static Thread loader;

    public static synchronized void asyncLoadRaw(final Context context) {
        // A second call, even with another Context, starts nothing, so the list is loaded once per
        // process.
        if (loader == null) {
            loader = new Thread(new Runnable() {
                @Override
                public void run() {
                    loadRaw(context);
                }
            });
            loader.start();
        }
    }

    private static void loadRaw(Context context) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.cities), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // split drops trailing empty fields, so a line with empty coordinates has fewer
                // than 4 fields and is skipped like any malformed line.
                String[] fields = line.split(SEPARATOR);
                if (fields.length == 4) {
                    RAW_CITIES.add(new RawCity(fields[0], fields[1], fields[2], fields[3]));
                }
            }
            br.close();
        } catch (Exception e) {
        }
    }

    private static ArrayList<RawCity> rawCities() {
        Thread started;
        synchronized (Locations.class) {
            started = loader;
        }
        // No load started: an empty list is returned rather than waiting.
        if (started == null) {
            return new ArrayList<RawCity>();
        }
        try {
            started.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and falls through, returning the list as far as it was
            // filled.
            Thread.currentThread().interrupt();
        }
        return RAW_CITIES;
    }

    /**
     * Cities of a country with a given name, both compared ignoring case.
     */
    public static ArrayList<RawCity> getCities(String countryCode, String name) {
        ArrayList<RawCity> result = new ArrayList<RawCity>();
        for (RawCity city : rawCities()) {
            if (city.countryCode.equalsIgnoreCase(countryCode) && city.name.equalsIgnoreCase(name)) {
                result.add(city);
            }
        }
        return result;
    }

    /**
     * Cities with a given name, compared ignoring case.
     */
    public static ArrayList<RawCity> getLocations(String name) {
        ArrayList<RawCity> result = new ArrayList<RawCity>();
        for (RawCity city : rawCities()) {
            if (city.name.equalsIgnoreCase(name)) {
                result.add(city);
            }
        }
        return result;
    }

    /**
     * All cities, the nearest to the given position first.
     */
    public static ArrayList<RawCity> getCitiesFromGPS(final Location location) {
        // Copied before sorting so the shared list keeps file order.
        ArrayList<RawCity> result = new ArrayList<RawCity>(rawCities());
        Collections.sort(result, new Comparator<RawCity>() {
            @Override
            public int compare(RawCity a, RawCity b) {
                // Both distances, in metres, are recomputed on every comparison, reparsing the
                // stored coordinate text each time.
                return Float.compare(distanceTo(a, location), distanceTo(b, location));
            }
        });
        return result;
    }

    private static float distanceTo(RawCity city, Location location) {
        float[] distance = new float[1];
        // distanceBetween writes its result into the first slot of the array.
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                city.doubleLat(), city.doubleLng(), distance);
        return distance[0];
    }
}
