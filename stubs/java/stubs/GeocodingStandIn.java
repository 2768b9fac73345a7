/*
 * Stand-in for the geocoding API (/maps/api/geocode/json): "latlng=LAT,LNG" gives the nearest
 * place of stubs/geocoding.txt (name;latitude;longitude;region;country), "address=TEXT" the place
 * that TEXT names ("lat,lng", a name or "Name,Country"), as the app reads the JSON answer.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class GeocodingStandIn implements HttpHandler {

    private final List<String[]> places = StandInServer.table("stubs/geocoding.txt");

    public GeocodingStandIn() throws IOException {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.query(exchange);
        String[] place = null;
        if (params.containsKey("latlng")) {
            String[] position = params.get("latlng").split(",");
            place = StandInServer.nearest(places,
                    Double.parseDouble(position[0]), Double.parseDouble(position[1]));
        } else if (params.containsKey("address")) {
            place = StandInServer.find(places, params.get("address"));
        }

        String json = "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
        if (place != null) {
            json = "{\"status\":\"OK\",\"results\":[{\"address_components\":["
                    + component(place[0], "locality") + ","
                    + component(place[3], "administrative_area_level_1") + ","
                    + component(place[4], "country") + "],"
                    + "\"geometry\":{\"location\":{\"lat\":" + place[1] + ",\"lng\":" + place[2] + "}}}]}";
        }
        StandInServer.reply(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String component(String shortName, String type) {
        // Both names get the same text here, whereas the real geocoding API gives a long_name and
        // a short_name that can differ, such as a full country name and its two-letter code.
        return "{\"long_name\":\"" + shortName + "\",\"short_name\":\"" + shortName
                + "\",\"types\":[\"" + type + "\",\"political\"]}";
    }
}
