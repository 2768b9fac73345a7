/*
 * Turns a device location into a named city as a GeoLocation. It checks a coordinate cache first,
 * then reverse-geocodes the coordinates through the Google Geocoding JSON service, then falls back
 * to the first nearby entry from the local Locations data. With a null location it uses the stored
 * last known city, and asks LocationGrabber to geocode it by name if it has no coordinates.
 * Network and JSON errors are swallowed, so the later fallbacks still run.
 */
package com.selravo.russiaweather.grabbers;

import android.content.Context;
import android.location.Location;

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

public class CityGrabber {

    public static GeoLocation getCityFromLocation(final Context context,
                                                  Location location) {
        GeoLocation city = null;
        if (location != null) {
            city = Util.getCityCoordFromCache(context, location.getLatitude(),
                    location.getLongitude());
            // The network lookup runs only on a cache miss for these exact coordinates.
            if (city == null) {
                try {
                    DefaultHttpClient client = new DefaultHttpClient();
                    List<NameValuePair> qparams = new ArrayList<NameValuePair>();
                    qparams.add(new BasicNameValuePair("latlng", location
                            .getLatitude() + "," + location.getLongitude()));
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
                    // Any other status uses the last known city. If that is null too, the local
                    // lookup below runs.
                    if (("OK").equals(status)) {
                        JSONArray addresses = object.getJSONArray("results")
                                .getJSONObject(0)
                                .getJSONArray("address_components");

                        String cityName = null;
                        String countryCode = null;
                        // The scan stops once both a city name and a country code are found. Each
                        // one stays null if no matching component exists.
                        for (int i = 0; i < addresses.length()
                                && (cityName == null || countryCode == null); i++) {
                            JSONObject address = addresses.getJSONObject(i);
                            JSONArray types = address.getJSONArray("types");

                            // Only the first type listed for each address component is compared.
                            if (types != null && "locality".equals(types.get(0))) {
                                cityName = address.getString("short_name");
                            }

                            if (types != null && "country".equals(types.get(0))) {
                                countryCode = address.getString("short_name");
                            }

                        }

                        // The city keeps the device's coordinates, not those of the geocoding
                        // result, and its name may be null.
                        city = new GeoLocation(cityName, location.getLatitude(),
                                location.getLongitude());
                        // The display country code goes through Util.fixCountryCode with the city
                        // name, while the raw code from the service is kept separately.
                        city.setCountryCode(Util.fixCountryCode(cityName, countryCode));
                        city.setRealCountryCode(countryCode);
                        // Storing the result lets getCityCoordFromCache answer later calls without
                        // a request.
                        Util.addCityCoordInCache(context, city);
                    } else {
                        city = Util.getLastKnownCity(context);
                    }
                } catch (Exception e) {
                }
            }

            if (city == null) {
                // Reached when the cache, the service and the last known city all gave nothing.
                // Only the first candidate is used, and only if it has a non-empty name.
                ArrayList<RawCity> cities = Locations.getCitiesFromGPS(location);
                if (cities != null && !cities.isEmpty()) {
                    RawCity rawCity = cities.get(0);
                    if (rawCity != null && rawCity.name != null && !"".equals(rawCity.name)) {
                        // The stored lat and lng are strings. A value that fails to parse throws
                        // out of this method, because this call is outside the try.
                        city = new GeoLocation(rawCity.name, Double.parseDouble(rawCity.lat), Double.parseDouble(rawCity.lng));
                    }
                }
            }
        } else {
            city = Util.getLastKnownCity(context);
            if (!city.isLatAndLongPresent()) {
                // The result replaces the stored city and may be null if every lookup in
                // LocationGrabber fails.
                city = LocationGrabber.getLocationFromCity(context,
                        city.getLocationName());
            }
        }

        return city;
    }

}
