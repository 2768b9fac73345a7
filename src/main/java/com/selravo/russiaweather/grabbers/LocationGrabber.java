/*
 * Turns a city name into a GeoLocation with coordinates, and returns null for a null name or when
 * every source fails. It tries four sources in order: the name cache, the local Locations data for
 * comma-separated names, a forward lookup through the Google Geocoding JSON service, and finally a
 * broader local search by name. Network and JSON errors are swallowed, so the last fallback still
 * runs. A result from the service is written back to the cache.
 */
package com.selravo.russiaweather.grabbers;

import android.content.Context;

import com.selravo.russiaweather.locations.Locations;
import com.selravo.russiaweather.locations.RawCity;
import com.selravo.russiaweather.util.Util;
import com.selravo.russiaweather.util.sun.GeoLocation;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocationGrabber {
    public static GeoLocation getLocationFromCity(final Context context,
                                                  String city) {
        GeoLocation geoLocation = null;

        if (city != null) {
            geoLocation = Util.getCityCoordFromCache(context, city);
            if (geoLocation == null) {
                // "Paris,FR" splits into ["Paris", "FR"] and is passed as getCities("FR",
                // "Paris"), second part first. Parts are not trimmed, so "Paris, FR" passes " FR".
                String[] tmp = city.split(",");
                if (tmp.length > 1) {
                    ArrayList<RawCity> cities = Locations.getCities(tmp[1], tmp[0]);
                    if (cities != null && !cities.isEmpty()) {
                        RawCity rawCity = cities.get(0);
                        // The caller's full string is kept as the name here, unlike the last
                        // fallback, which uses the stored city name.
                        geoLocation = new GeoLocation(city, rawCity.doubleLat(), rawCity.doubleLng());
                    }
                }
            }

            if (geoLocation == null) {
                try {
                    DefaultHttpClient client = new DefaultHttpClient();
                    List<NameValuePair> qparams = new ArrayList<NameValuePair>();
                    qparams.add(new BasicNameValuePair("address", Util
                            .fixCityParam(city)));
                    qparams.add(new BasicNameValuePair("sensor", "true"));
                    URI uri = URIUtils.createURI("http", "maps.googleapis.com",
                            -1, "/maps/api/geocode/json",
                            URLEncodedUtils.format(qparams, "UTF-8"), null);
                    HttpGet getMethod = new HttpGet(uri);
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    String responseBody = client.execute(getMethod,
                            responseHandler);
                    JSONObject object = new JSONObject(responseBody);
                    String status = object.getString("status");
                    // Any other status leaves geoLocation null, so the local name search below
                    // runs.
                    if (("OK").equals(status)) {
                        JSONObject content = object.getJSONArray("results")
                                .getJSONObject(0);
                        if (content != null) {
                            JSONObject location = content.getJSONObject(
                                    "geometry").getJSONObject("location");
                            if (location != null) {
                                // org.json returns numeric fields as text through getString, which
                                // is then parsed as a double.
                                String latitude = location.getString("lat");
                                String longitude = location.getString("lng");
                                geoLocation = new GeoLocation(city, Double
                                        .valueOf(latitude).doubleValue(), Double
                                        .valueOf(longitude).doubleValue());

                                JSONArray addresses = content.getJSONArray("address_components");
                                String countryCode = null;
                                String defaultCountryCode = null;
                                // The loop ends at the first country component. defaultCountryCode
                                // holds the last first-level administrative area seen before it,
                                // or any seen when no country is found.
                                for (int i = 0; i < addresses.length() && countryCode == null; i++) {
                                    JSONObject address = addresses.getJSONObject(i);
                                    JSONArray types = address.getJSONArray("types");

                                    if (types != null && "country".equals(types.get(0))) {
                                        countryCode = address.getString("short_name");
                                    } else if (types != null && "administrative_area_level_1".equals(types.get(0))) {
                                        defaultCountryCode = address.getString("short_name");
                                    }
                                }
                                geoLocation.setRealCountryCode(countryCode);
                                // For a missing country or "US", the display code becomes the
                                // first-level area short name, such as a state abbreviation, which
                                // may be null. Other countries go through Util.fixCountryCode. The
                                // raw country code is stored separately.
                                geoLocation.setCountryCode((countryCode == null || "US".equals(countryCode)) ? defaultCountryCode : Util.fixCountryCode(city, countryCode));
                                Util.addCityCoordInCache(context, geoLocation);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            if (geoLocation == null) {
                // This is the last resort. It takes the first match only if it has a non-empty
                // name, and that name replaces the caller's string.
                ArrayList<RawCity> cities = Locations.getLocations(city);
                if (cities != null && !cities.isEmpty()) {
                    RawCity rawCity = cities.get(0);
                    if (rawCity != null && rawCity.name != null && !"".equals(rawCity.name)) {
                        // Lat and lng are parsed outside any try, so a malformed stored value
                        // throws out of this method.
                        geoLocation = new GeoLocation(rawCity.name, Double.parseDouble(rawCity.lat), Double.parseDouble(rawCity.lng));
                    }
                }
            }
        }

        return geoLocation;
    }
}
