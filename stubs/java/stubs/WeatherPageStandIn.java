/*
 * Stand-in for the weather page (/cgi-bin/findweather/getForecast?query=TEXT) and its icons
 * (/icons/NAME.png, the app's placeholder of that name). Real weather can't be had here: the page
 * shows the observations of stubs/weather.txt for the place that TEXT names ("lat,lng", a name or
 * "Name,Country"), dated today, in the layout that the app reads. An unknown place gets a page
 * without that layout.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeatherPageStandIn implements HttpHandler {

    static final String ICONS_PATH = "/icons/";

    private static final String ICONS_DIR = "src/main/res/drawable";
    private static final String ICONS_URL = "http://www.wunderground.com" + ICONS_PATH;

    private final List<String[]> places = StandInServer.table("stubs/weather.txt");

    public WeatherPageStandIn() throws IOException {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(ICONS_PATH)) {
            File icon = new File(ICONS_DIR, path.substring(ICONS_PATH.length()));
            if (icon.isFile()) {
                StandInServer.reply(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
            } else {
                StandInServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }

        String text = StandInServer.query(exchange).get("query");
        String[] place = text == null ? null : StandInServer.find(places, text);
        String html = place == null
                ? "<html><body><p>No cities match your search query.</p></body></html>"
                : page(place);
        StandInServer.reply(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Columns: name, latitude, longitude, condition, icon, temperature, wind angle, wind speed,
     * sunrise, sunset, five days of "high|low/condition/icon", pressure, humidity.
     */
    private static String page(String[] p) {
        Calendar day = Calendar.getInstance();
        StringBuilder html = new StringBuilder("<html><body>\n");
        html.append("<div id=\"infoTime\"><span>Updated on ")
                .append(new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(day.getTime()))
                .append("</span> (GMT)</div>\n");
        html.append("<div id=\"nowCond\">\n");
        html.append("<div id=\"curIcon\"><a href=\"\" class=\"iconSwitchBig\"><img src=\"").append(ICONS_URL)
                .append(p[4]).append(".png\" width=\"44\" height=\"44\" alt=\"").append(p[3]).append("\"></a></div>\n");
        html.append("<div id=\"curCond\">").append(p[3]).append("</div>\n");
        html.append("<div id=\"curTemp\"><span class=\"nobr\"><span class=\"b\">").append(p[5])
                .append("</span>&nbsp;&deg;C</span></div>\n");
        html.append("<span id=\"windCompass\" class=\"wx-data\" value=\"").append(p[6]).append("\"></span>\n");
        html.append("<span id=\"windCompassSpeed\" class=\"wx-data\"><span class=\"wx-value\" metric=\"\">")
                .append(p[7]).append("</span> km/h</span>\n");
        html.append("<div id=\"sRise\"><span class=\"b\">").append(p[8]).append("</span></div>\n");
        html.append("<div id=\"sSet\"><span class=\"b\">").append(p[9]).append("</span></div>\n");
        html.append("<div id=\"hourZZ\">\n");
        // Today's block reuses the current temperature as both high and low, along with the
        // current condition and icon, whereas a real forecast gives separate highs and lows for
        // the day.
        forecast(html, "Today", p[5] + "|" + p[5] + "/" + p[3] + "/" + p[4]);
        SimpleDateFormat dayName = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        for (int i = 10; i < 15; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            forecast(html, dayName.format(day.getTime()), p[i]);
        }
        html.append("</div>\n");
        html.append("<div id=\"conds_details_pressure\"><span id=\"rapidpress\" class=\"wx-data\">\n<span><b>")
                .append(p[15]).append("</b>&nbsp;hPa</span>\n</div>\n");
        html.append("<div id=\"conds_details_moisture\"><nobr>").append(p[16]).append("</nobr></div>\n");
        html.append("</div>\n<div id=\"conds_details_radio\"></div>\n</body></html>\n");
        return html.toString();
    }

    /** One forecast block from "high|low/condition/icon". */
    private static void forecast(StringBuilder html, String label, String value) {
        String[] fields = value.split("/");
        String[] temps = fields[0].split("\\|");
        html.append("<div class=\"foreGlance\"><div class=\"titleSubtle\">").append(label).append("</div>")
                .append("<div class=\"foreIcon\"><a class=\"iconSwitchSmall\"><img src=\"").append(ICONS_URL)
                .append(fields[2]).append(".png\" alt=\"\"></a>")
                .append("<span class=\"b\">").append(temps[0]).append("&deg;C</span> | ")
                .append("<span class=\"b\">").append(temps[1]).append("&deg;C</span></div>")
                .append("<div class=\"foreCondition\">").append(fields[1]).append("</div></div>\n");
    }
}
