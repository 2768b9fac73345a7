/*
 * Stand-in for the outside servers that the app calls, run on this machine's port 80 (stubs/hosts
 * points their host names here): the geocoding API (GeocodingStandIn) and the weather page with
 * its icons (WeatherPageStandIn). Each answers from its own small table in stubs/.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/maps/api/geocode/json", new GeocodingStandIn());
        WeatherPageStandIn weather = new WeatherPageStandIn();
        server.createContext("/cgi-bin/findweather/getForecast", weather);
        server.createContext(WeatherPageStandIn.ICONS_PATH, weather);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Rows of a ";"-separated table whose first three columns are name, latitude, longitude. */
    static List<String[]> table(String path) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            rows.add(line.split(";"));
        }
        return rows;
    }

    /** The row nearest to a position. */
    static String[] nearest(List<String[]> rows, double lat, double lng) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] row : rows) {
            double dLat = Double.parseDouble(row[1]) - lat;
            double dLng = (Double.parseDouble(row[2]) - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = row;
            }
        }
        return best;
    }

    /** "lat,lng" gives the nearest row; a name, or "Name,Country", the row of that name; else null. */
    static String[] find(List<String[]> rows, String text) {
        String[] parts = text.split(",");
        if (parts.length == 2) {
            try {
                return nearest(rows, Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            } catch (NumberFormatException e) {
                // a name with its country
            }
        }
        for (String[] row : rows) {
            // Only an exact name, compared ignoring case and without its country part, finds a row
            // here, whereas the real geocoding API also resolves partial addresses.
            if (row[0].equalsIgnoreCase(parts[0].trim())) {
                return row;
            }
        }
        return null;
    }

    static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return params;
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
