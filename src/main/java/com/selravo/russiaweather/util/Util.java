package com.selravo.russiaweather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.selravo.russiaweather.R;
import com.selravo.russiaweather.colorpicker.ColorPickerPreference;
import com.selravo.russiaweather.db.DBListCityHelper;
import com.selravo.russiaweather.model.Meteo;
import com.selravo.russiaweather.util.sun.GeoLocation;
import com.selravo.russiaweather.util.sun.SunCalendar;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Util class.
 */
public class Util
{
    /**
     * Cities cache file name.
     */
    private static final String CITIES_FILE_NAME = "cities";

    /**
     * Cities with its GPS coordinates cache file name.
     */
    private static final String CITIES_COORDS_FILE_NAME = "citiesGps";

    /**
     * Last known city cache file name.
     */
    private static final String LAST_KNOWN_CITY_FILE_NAME = "lastKnownCity";

    /**
     * Server URL.
     */
    public static final String SERVER_URL = "http://www.google.com";

    /**
     * Meteo param.
     */
    public static final String METEO_PARAM = "meteo";

    /**
     * Meteo cities param.
     */
    public static final String METEO_CITIES = "meteo_cities";

    /**
     * RawData param.
     */
    public static final String RAW_DATA = "RawData";

    /**
     * Cities param.
     */
    public static final String CITIES = "cities";

    /**
     * Array country param.
     */
    public static final String ARRAY_COUNTRY = "arrayCountry";

    /**
     * Name country param.
     */
    public static final String NAME_COUNTRY = "nameCountry";

    /**
     * Country drawable param.
     */
    public static final String COUNTRY_DRAWABLE = "countryDrawable";

    /**
     * City variable param.
     */
    public static final String CITY_VARIABLE = "#city#";

    /**
     * List cities param.
     */
    public static final String LIST_CITIES_PARAM = "listCitiesParam";

    /**
     * Meteos to display param.
     */
    public static final String METEOS_TO_DISPLAY = "meteosToDisplay";

    /**
     * Degrees variable.
     */
    public static final String DEGREES = "°";
    
    /**
     * Degrees alternative HTML.
     */
    public static final String DEGREES_ALT = "&deg;";
    
    /**
     * Unknown value.
     */
    private static final String UNKNOWN = "Unknown";
    
    /**
     * GMT value.
     */
    public static final String GMT = "GMT";

    /**
     * GMT delta value.
     */
    public static final double GMT_DELTA = 0.25;

    /**
     * Simulated reload delay (in ms).
     */
    public static final int SIMULATE_RELOAD_DELAY = 1500;

    /**
     * Refresh cache delay.
     */
    public static final long METEO_REFRESH_DELAY = 1000 * 60 * 15;

    /**
     * New line value.
     */
    public static final String NEW_LINE = "\n";

    /**
     * Default background color.
     */
    public static final String DEFAULT_BACKGROUND_COLOR = "#A7C0DD";

    /**
     * Background color key.
     */
    public static final String BACKGROUND_COLOR_KEY = "backgroundColor";

    /**
     * Default text color.
     */
    public static final String DEFAULT_TEXT_COLOR = "#FFFFFF";

    /**
     * Text color key.
     */
    public static final String TEXT_COLOR_KEY = "textColor";

    /**
     * Second text color key.
     */
    public static final String SECOND_TEXT_COLOR_KEY = "secondTextColor";

    /**
     * Default second text color.
     */
    public static final String DEFAULT_SECOND_TEXT_COLOR = "#DDDDDD";

    /**
     * Temperature unit Celsius.
     */
    public static final String TEMP_UNIT_DEFAULT = "C";

    /**
     * Temperature unit Fahrenheit.
     */
    public static final String TEMP_UNIT_FARENHEIT = "F";

    /**
     * Temperature unit configuration key.
     */
    public static final String TEMP_UNIT_KEY = "temp_unit";

    /**
     * Display type configuration key.
     */
    public static final String DISPLAY_TYPE = "displayType";

    /**
     * Alpha transparency for alpha colors.
     */
    public static final String ALPHA_TRANSPARENCY = "6A";

    /**
     * Map view param bundle key.
     */
    public static final String MAP_VIEW_SUPER_STATE = "mv_super_state";

    /**
     * Map drawing history type.
     */
    public static final String MAP_HISTORY_TYPE = "MAP_HISTORY_TYPE";

    /**
     * GPS coordinates separator.
     */
    public static final String GPS_SEPARATOR = ";";

    /**
     * Default city preference.
     */
    private static final String DEFAULT_CITY_KEY = "default_city";

    /**
     * Default language.
     */
    public static final String DEFAULT_LANG = "en";
    
    /**
     * Sun hours formatter.
     */
    public static final SimpleDateFormat SUN_HOURS_FORMATTER = new SimpleDateFormat("HH'h'mm");
    
    /**
     * Day long formatter.
     */
    public static final SimpleDateFormat DAY_LONG_FORMATTER = new SimpleDateFormat("EEE d MMM yyyy");

    /**
     * Day short formatter.
     */
    public static final SimpleDateFormat DAY_SHORT_FORMATTER = new SimpleDateFormat("EEE");

    /**
     * Last update formatter.
     */
    public static final SimpleDateFormat LAST_UPDATE_FORMATTER = new SimpleDateFormat("dd/MM/yy HH'h'mm ");

    /**
     * Current date formatter.
     */
    public static final SimpleDateFormat CURRENT_DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Date pattern.
     */
    public static final String DATE_PATTERN = "dd MMMM yyyy";

    /**
     * Maximum admitted for last update (in minutes).
     */
    public static final int OUT_OT_DATE = 15;

    /**
     * Weather underground api date parsing format.
     */
    public static final SimpleDateFormat WUNDERGROUND_API_DATE_FORMATTER = new SimpleDateFormat("yyyy MMMM dd, hh:mm a", Locale.ENGLISH);

    /**
     * The English locale lets day and month names parse whatever the device language. "HH" reads
     * hours on the 24-hour scale, as the text has no AM/PM marker.
     */
    public static final SimpleDateFormat WUNDERGROUND_API_DATE_FORMATTER_RFC = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

    /**
     * Earthtools api date parsing format.
     */
    public static final SimpleDateFormat EARTHTOOLS_API_DATE_FORMATTER = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

    /**
     * ISO time date formatter.
     */
    public static final SimpleDateFormat ISOTIME_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Date formatter for fix DST.
     */
    public static final SimpleDateFormat FIX_DST_DATE_FORMATTER = new SimpleDateFormat("dd-MM HH:mm");

    /**
     * Day formatter.
     */
    public static final SimpleDateFormat DAY_FORMATTER = new SimpleDateFormat("EEE");

    /**
     * Angles map for building wind directions.
     */
    public static HashMap<String, Float> angles = new HashMap<String, Float>() {
        {
            // Degrees clockwise from east on screen, where y grows downward: E is 0, S is 90 and N
            // is 270. This matches Canvas.rotate, whose positive angles turn clockwise.
            put("E", 0f);
            put("SE", 45f);
            put("S", 90f);
            put("SO", 135f);
            put("O", 180f);
            put("NO", 225f);
            put("N", 270f);
            put("NE", 315f);
        }
    };
    
    /**
     * Res ids map.
     */
    public static HashMap<String, Integer> mapResId = new HashMap<String, Integer>() {
        {
            put("chance_of_rain", R.drawable.chance_of_rain);
            put("chance_of_snow", R.drawable.chance_of_snow);
            put("chance_of_storm", R.drawable.chance_of_storm);
            put("chance_of_tstorm", R.drawable.chance_of_tstorm);
            put("cloudy", R.drawable.cloudy);
            put("flurries", R.drawable.flurries);
            put("icy", R.drawable.icy);
            put("mostly_cloudy", R.drawable.mostly_cloudy);
            put("mostly_sunny", R.drawable.mostly_sunny);
            put("partly_cloudy", R.drawable.partly_cloudy);
            put("rain", R.drawable.rain);
            put("snow", R.drawable.snow);
            put("storm", R.drawable.storm);
            put("sunny", R.drawable.sunny);
            put("thunderstorm", R.drawable.thunderstorm);
            put("dust", R.drawable.dust);
            put("fog", R.drawable.fog);
            put("haze", R.drawable.haze);
            put("smoke", R.drawable.smoke);
            // Several condition names reuse another drawable: mist shows rain, sleet shows snow,
            // and showers shows chance_of_rain.
            put("mist", R.drawable.rain);
            put("sleet", R.drawable.snow);
            put("showers", R.drawable.chance_of_rain);

        }
    };
    
    /**
     * Res ids map for moon display.
     */
    public static HashMap<Integer, Integer> mapMoonResId = new HashMap<Integer, Integer>() {
        {
            put(R.drawable.chance_of_storm, R.drawable.moon_chance_of_storm);
            put(R.drawable.cloudy, R.drawable.moon_cloudy);
            put(R.drawable.partly_cloudy, R.drawable.moon_partly_cloudy);
            put(R.drawable.rain, R.drawable.moon_rain);
            put(R.drawable.snow, R.drawable.moon_snow);
            put(R.drawable.na, R.drawable.moon);
        }
    };
    
    /**
     * Flag to force cache refresh.
     */
    public static boolean FORCE_REFRESH_CACHE = false;

    /**
     * Countries codes to fix for some cities when these occurs.
     */
    public static HashMap<String, String> citiesFixCountryCode = new HashMap<String, String>() {
        {
            // Values are either "latitude,longitude" text or a country name or code, and
            // fixCityParam tells them apart by the comma. A key put again further down replaces
            // the earlier value. As a result Rome, Roma, Berlin, Hamburg, London, Ottawa,
            // Montreal, New Delhi, Kingston, Stockholm and several others end up holding
            // coordinates.
            put("Moroni", "-11.70,43.25");
            put("Bagdad", "33.325,44.422");
            put("New Delhi", "India");
            put("Hobart", "Australia");
            put("Kingston", "JM");
            put("Montreal", "Canada");
            put("Rome", "Italia");
            put("Roma", "Italia");
            put("Stockholm", "Sweden");
            put("Koweit City", "Koweit");
            put("Alexandria", "EG");
            put("Manille", "Philippines");
            put("Beyrouth", "Liban");
            put("Benghazi", "Libya");
            put("Berlin", "Germany");
            put("Cardiff", "UK");
            put("Dzaoudzi", "KM");
            put("Edinburgh", "UK");
            put("Glasgow", "UK");
            put("Hong Kong", "CN");
            put("Ottawa", "Canada");
            put("Rabat", "Maroc");
            put("Singapour", "");
            put("Vitoria", "Spain");
            put("Hamburg", "Deutschland");
            put("London", "UK");
            put("Rawson", "Argentine");
            put("Santa Rosa", "Argentina");
            put("Mar del Plata", "Argentina");
            put("San Luis", "Argentina");
            put("San Juan", "Argentina");
            put("Santa Fe", "Argentina");
            put("Cordoba", "Argentina");
            put("La Rioja", "Argentina");
            put("Catamarca", "Argentina");
            put("Santiago del Estero", "Argentina");
            put("Tucuman", "Argentina");
            put("Formosa", "Argentina");
            put("Bahia Blanca", "Argentina");
            put("Mar del Plata", "Argentina");
            put("Buenos Aires", "Argentina");
            put("Jujuy", "Argentina");
            put("Nice", "43.69,7.26");
            put("Pau", "43.30,-0.37");
            put("Lille", "50.62,3.05");
            put("Nancy", "48.69,6.18");
            put("Paris", "48.85,2.35");
            put("Brest", "48.5,-4.4");
            put("Nîmes", "43.8,4.4");
            put("Toulon", "43.12,5.92");
            put("Metz", "49.11,6.17");
            put("Tours", "47.39,0.68");
            put("Bordeaux", "44.83,-0.57");
            put("Lyon", "45.76,4.83");
            put("Hannover", "52.5,9.7");
            put("Hamburg", "53.6,10.0");
            put("Kiel", "54.4,10.1");
            put("Munster", "52.9,10.2");
            put("Karlsruhe", "49.0,8.4");
            put("Munchen", "48.13,11.57");
            put("Munich", "48.13,11.57");
            put("Bremen", "53.0,8.8");
            put("Breme", "53.0,8.8");
            put("Dresden", "51.1,13.8");
            put("Dresde", "51.1,13.8");
            put("Koln", "50.9,7.2");
            put("Cologne", "50.9,7.2");
            put("Stuttgart", "48.8,9.2");
            put("Berlin", "52.52,13.41");
            put("Krems an der Donau", "48.41,15.60");
            put("Linz", "48.30,14.28");
            put("St Polten", "48.20,15.64");
            put("Amstetten", "48.12,14.87");
            put("Salzburg", "47.81,13.05");
            put("Wien", "48.21,16.37");
            put("Vienna", "48.21,16.37");
            put("Vienne", "48.21,16.37");
            put("Mons", "50.45,3.96");
            put("Liège", "50.63,5.58");
            put("Liege", "50.63,5.58");
            put("Brugge", "51.21,3.22");
            put("Bruge", "51.21,3.22");
            put("La Louvière", "50.47,4.18");
            put("La Louviere", "50.47,4.18");
            put("Gent", "51.05,3.73");
            put("Gand", "51.05,3.73");
            put("Charleroi", "50.41,4.44");
            put("Fortaleza", "-3.72,-38.54");
            put("Natal", "-5.79,-35.21");
            put("Brasilia", "-15.78,-47.92");
            put("Regina", "50.45,-104.61");
            put("Quebec", "46.80,-71.24");
            put("Halifax", "44.65,-63.57");
            put("Vancouver", "49.26,-123.11");
            put("Edmonton", "53.53,-113.5");
            put("Whitehorse", "60.72,-135.05");
            put("Toronto", "43.65,-79.38");
            put("Ottawa", "45.42,-75.70");
            put("Montreal", "45.51,-73.55");
            put("Fredericton", "45.96,-66.64");
            put("Jilin", "43.89,125.32");
            put("Shanghai", "31.23,121.47");
            put("Chongqing", "29.56,106.55");
            put("Yeongju", "36.80,128.62");
            put("Daejeon", "36.35,127.38");
            put("Gwacheon", "37.42,126.99");
            put("Wonju", "37.34,127.92");
            put("Andong", "36.57,128.73");
            put("Daegu", "35.87,128.60");
            put("Malaga", "36.72,-4.42");
            put("Barcelona", "41.39,2.17");
            put("Barcelone", "41.39,2.17");
            put("Madrid", "40.42,-3.70");
            put("Vigo", "42.23,-8.71");
            put("Murcia", "37.98,-1.13");
            put("Sevilla", "37.38,-5.99");
            put("Seville", "37.38,-5.99");
            put("Séville", "37.38,-5.99");
            put("Zaragoza", "41.66,-0.88");
            put("Saragosse", "41.66,-0.88");
            put("Alicante", "38.34,-0.48");
            put("Granada", "37.17,-3.59");
            put("Grenade", "37.17,-3.59");
            put("Valencia", "39.47,-0.38");
            put("Valladolid", "41.65,-4.73");
            put("Thessalonika", "40.64,22.94");
            put("Thessaloniki", "40.64,22.94");
            put("Athens", "37.98,23.73");
            put("Athenes", "37.98,23.73");
            put("Athina", "37.98,23.73");
            put("Rhodes", "36.43,28.222");
            put("Arta", "39.16,20.99");
            put("Eger", "47.90,20.37");
            put("Bhopal", "23.26,77.41");
            put("Varanasi", "25.32,82.97");
            put("Nagpur", "21.14,79.09");
            put("Lucknow", "26.85,80.95");
            put("Calcutta", "22.57,88.36");
            put("Surat", "21.19,72.82");
            put("Patna", "25.61,85.14");
            put("Hyderabad", "17.38,78.48");
            put("Ranchi", "22.34,85.31");
            put("Madurai", "9.92,78.12");
            put("Agra", "27.18,78.01");
            put("Vijayawada", "16.51,80.65");
            put("Indore", "16.51,80.65");
            put("Bombay", "19.07,72.88");
            put("New Delhi", "28.63,77.22");
            put("Waterford", "52.25,-7.12");
            put("Wicklow", "53.00,-6.41");
            put("Kilkenny", "52.65,-7.24");
            put("Galway", "53.27,-9.06");
            put("Limerick", "52.67,-8.63");
            put("Dublin", "53.35,-6.26");
            put("Genova", "44.40,8.95");
            put("Genoa", "44.40,8.95");
            put("Genes", "44.40,8.95");
            put("Gênes", "44.40,8.95");
            put("Parma", "44.80,10.34");
            put("Parme", "44.80,10.34");
            put("Messina", "38.19,15.55");
            put("San Remo", "43.81,7.77");
            put("Napoli", "40.85,14.27");
            put("Naple", "40.85,14.27");
            put("Naples", "40.85,14.27");
            put("Verona", "45.44,10.99");
            put("Verone", "45.44,10.99");
            put("Roma", "41.90,12.46");
            put("Rome", "41.90,12.46");
            put("Palermo", "38.11,13.36");
            put("Palerme", "38.11,13.36");
            put("Bari", "41.12,16.87");
            put("Ravenna", "44.42,12.20");
            put("Ravenne", "44.42,12.20");
            put("Turin", "45.06,7.68");
            put("Milano", "45.46,9.19");
            put("Milan", "45.46,9.19");
            put("Nagoya", "35.18,136.91");
            put("Sapporo", "43.06,141.35");
            put("Aomori", "40.82,140.75");
            put("Sendai", "38.27,140.87");
            put("Hiroshima", "34.38,132.45");
            put("Kagoshima", "31.60,130.56");
            put("Matsue", "35.47,133.05");
            put("Fukuoka", "33.59,130.40");
            put("Niigata", "37.92,139.04");
            put("Nagasaki", "32.75,129.88");
            put("Amsterdam", "52.37,4.89");
            put("Utrecht", "52.09,5.11");
            put("Rotterdam", "51.92,4.48");
            put("Groningen", "53.22,6.57");
            put("Breda", "51.58,4.78");
            put("Zwolle", "52.52,6.08");
            put("Cluj", "46.78,23.60");
            put("Satu Mare", "47.79,22.88");
            put("Pitesti", "44.43,24.37");
            put("Reading", "51.45,-0.97");
            put("Aberdeen", "57.15,-2.09");
            put("Portsmouth", "50.82,-1.08");
            put("Belfast", "54.60,-5.93");
            put("Dover", "51.13,1.32");
            put("Newcastle", "54.98,-1.62");
            put("Ipswich", "52.06,1.15");
            put("Nottingham", "52.95,-1.16");
            put("Norwich", "52.63,1.30");
            put("Swansea", "51.62,-3.94");
            put("Poole", "50.71,-1.99");
            put("Lancaster", "54.05,-2.80");
            put("Liverpool", "53.41,-2.99");
            put("Carlisle", "54.89,-2.93");
            put("Gloucester", "51.86,-2.24");
            put("Bristol", "51.45,-2.59");
            put("Sheffield", "53.38,-1.47");
            put("Hull", "53.74,-0.34");
            put("Leeds", "53.80,-1.55");
            put("Cardiff", "51.48,-3.18");
            put("Plymouth", "50.37,-4.14");
            put("Dundee", "56.46,-2.97");
            put("Birmingham", "52.49,-1.89");
            put("Inverness", "57.47,-4.22");
            put("Edinburgh", "55.95,-3.19");
            put("Manchester", "53.48,-2.25");
            put("London", "51.51,-0.13");
            put("Londres", "51.51,-0.13");
            put("Moscow", "55.74,37.61");
            put("Moscou", "55.74,37.61");
            put("Moscova", "55.74,37.61");
            put("Saint Petersburg", "60.08,30.12");
            put("Saint Peterburg", "60.08,30.12");
            put("Kazan", "55.80,49.10");
            put("Samara", "53.23,50.17");
            put("Magadan", "59.55,150.8");
            put("Genève", "46.21,6.13");
            put("Geneve", "46.21,6.13");
            put("Geneva", "46.21,6.13");
            put("Yverdon", "46.78,6.64");
            put("Bale", "47.56,7.59");
            put("Basel", "47.56,7.59");
            put("Berne", "46.95,7.44");
            put("Bern", "46.95,7.44");
            put("Lucerne", "47.05,8.31");
            put("Luzern", "47.05,8.31");
            put("Zurich", "47.37,8.54");
            put("Montreux", "46.44,6.90");
            put("Thoune", "46.75,7.63");
            put("Thun", "46.75,7.63");
            put("Kansas City", "39.11,-94.63");
            put("San Diego", "32.71,-117.16");
            put("Tampa", "27.95,-82.46");
            put("Milwaukee", "43.04,-87.91");
            put("Boston", "42.36,-71.06");
            put("Phoenix", "33.45,-112.07");
            put("Charlotte", "35.23,-80.84");
            put("Cincinnati", "39.10,-84.51");
            put("Detroit", "42.33,-83.04");
            put("San Francisco", "37.77,-122.42");
            put("Saint Louis", "38.63,-90.20");
            put("Dallas", "32.80,-96.77");
            put("Miami", "25.79,-80.23");
            put("Washington", "38.89,-77.04");
            put("Houston", "29.76,-95.37");
            put("Philadelphia", "39.95,-75.16");
            put("Philadelphie", "39.95,-75.16");
            put("Atlanta", "33.75,-84.39");
            put("Minneapolis", "44.98,-93.27");
            put("Portland", "45.52,-122.68");
            put("Denver", "39.74,-104.98");
            put("Los Angeles", "34.05,-118.24");
            put("New York", "40.71,-74.00");
            put("Wellington", "-41.29,174.78");
            put("Ulan Bator", "47.92,106.90");
            put("Ulaanbaatar", "47.92,106.90");
            put("Oulan Bator", "47.92,106.90");
            put("Tunis", "33.89,9.54");
            put("Tripoli", "32.88,13.19");
            put("Tehran", "35.70,51.42");
            put("Sydney", "-33.87,151.21");
            put("Sukhumi", "43.00,40.99");
            put("Stockholm", "59.33,18.06");
            put("Santiago de Cuba", "20.03,-75.83");
            put("San Antonio", "29.42,-98.49");
            put("Riga", "56.95,24.10");
            put("Reykjavik", "64.13,-21.90");
            put("Rabat", "34.01,-6.83");
            put("Prague", "50.07,14.44");
            put("Porto", "41.16,-8.60");
            put("Port Elizabeth", "-33.93,25.57");
            put("Panama City", "8.99,-79.52");
            put("Panama", "8.99,-79.52");
            put("Oslo", "59.91,10.75");
            put("Oran", "35.70,-0.63");
            put("N'Djamena", "12.10,15.04");
            put("N'Djamena", "12.10,15.04");
            put("Nairobi", "-1.29,36.82");
            put("Mutsamudu", "-12.17,44.4");
            put("Montevideo", "-34.88,-56.18");
            put("Monterrey", "25.67,-100.31");
            put("Mexico", "19.43,-99.13");
            put("Melbourne", "-37.81,144.96");
            put("Medellin", "6.23,-75.57");
            put("Marigot", "18.23,-72.32");
            put("Manila", "14.60,120.98");
            put("Manille", "14.60,120.98");
            put("Luxembourg", "49.81,6.13");
            put("Luanda", "-8.84,13.23");
            put("Ljubljana", "46.05,14.50");
            put("Lisbon", "38.72,-9.14");
            put("Lisbonne", "38.72,-9.14");
            put("Lisboa", "38.72,-9.14");
            put("Limon", "12.88,121.77");
            put("Lima", "-12.05,-77.06");
            put("Lagos", "6.45,3.39");
            put("La Paz", "-16.50,-68.15");
            put("Kuwait City", "29.31,47.48");
            put("Koweit", "29.31,47.48");
            put("Kingston", "17.99,-76.79");
            put("Kiev", "50.45,30.52");
            put("Kabul", "34.53,69.17");
            put("Kaboul", "34.53,69.17");
            put("Johannesburg", "-26.20,28.05");
            put("Jerusalem", "31.77,35.21");
            put("Havana", "23.12,-82.39");
            put("La Havane", "23.12,-82.39");
            put("Guatemala City", "14.62,-90.53");
            put("Guatemala", "14.62,-90.53");
            put("Guadalajara", "20.67,-103.34");
            put("Glasgow", "55.86,-4.25");
            put("Freetown", "8.48,-13.23");
            put("Edmonton", "53.53,-113.5");
            put("Djibouti", "11.82,42.59");
            put("Damascus", "33.51,36.31");
            put("Damas", "33.51,36.31");
            put("Copenhagen", "55.68,12.57");
            put("Copenhague", "55.68,12.57");
            put("Conakry", "9.54,-13.68");
            put("Christchurch", "-43.53,172.64");
            put("Casablanca", "33.53,-7.58");
            put("Caracas", "10.49,-66.90");
            put("Cairo", "30.04,31.23");
            put("Le Caire", "30.04,31.23");
            put("Buenos Aires", "-34.60,-58.38");
            put("Bogota", "4.60,-74.07");
            put("Belgrade", "44.80,20.46");
            put("Beograd", "44.80,20.46");
            put("Bagdad", "33.32,44.42");
            put("Asuncion", "-25.28,-57.63");
            put("Alger", "36.75,3.04");
            put("Alexandria", "31.20,29.92");
            put("Alexandrie", "31.20,29.92");
            put("Addis Abeba", "9.02,38.75");
            put("Monrovia", "6.30,-10.80");
            put("Bangui", "4.36,18.55");
            put("Salvador", "-12.97,-38.51");
            put("Santiago", "-33.47,-70.64");
            put("Anchorage", "61.22,-149.90");
            put("Kuala Lumpur", "3.14,101.69");
            put("Dhaka", "23.71,90.41");
            put("Warsaw", "52.23,21.01");
            put("Varsovie", "52.23,21.01");
            put("Sofia", "42.70,23.33");
            put("Brussels", "50.85,4.35");
            put("Brisbane", "-27.47,153.02");
            put("Adelaide", "-34.93,138.60");
            put("Perth", "-31.95,115.86");
            put("Darwin", "-12.46,130.84");
            put("Mendoza", "-32.89,-68.84");
            put("Rosario", "-32.95,-60.67");
            put("Posadas", "-27.36,-55.90");
            put("Khénifra", "32.94,-5.67");
            put("Tétouan", "35.58,-5.37");
            put("Padang", "-0.95,100.35");
            put("Medan", "3.58,98.67");
            put("Buraidah", "26.33,43.97");
            put("Sakakah", "29.97,40.20");
            put("Mecca", "21.42,39.82");
            put("Makkah", "21.42,39.82");
            put("Medina", "24.46,39.62");
            put("Unayzah", "26.08,43.99");
            put("Unaizah", "26.08,43.99");
            put("Tabuk", "28.39,36.57");
            put("Ha'il", "27.52,41.68");
            put("Yala", "6.20,101.25");
            put("Phitsanulok", "16.83,100.44");
            put("Malmo", "55.604981,13.003822");
        }
    };

    /**
     * DST fixing dates for some countries code.
     */
    public static HashMap<String, String[]> dstFixCountryCode = new HashMap<String, String[]>() {
        {
            // Each entry holds the start date, then the end date, in FIX_DST_DATE_FORMATTER's
            // "dd-MM HH:mm" form. "11-03 02:00" is 11 March and "04-11 02:00" is 4 November, both
            // at 02:00.
            put("US", new String[] { "11-03 02:00", "04-11 02:00" });
            put("CA", new String[] { "11-03 02:00", "04-11 02:00" });
        }
    };

    /**
     * Default used formatter.
     */
    public static final DecimalFormat DECIMAL_FORMATTER = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH));

    /**
     * Date format symbols.
     */
    private static final DateFormatSymbols DATE_FORMAT_SYMBOLS = new DateFormatSymbols();

    /**
     * Winds codes order.
     */
    public static String[] winds = { "N", "NE", "E", "SE", "S", "SO", "O", "NO", "N" };

    /**
     * Long date formatter.
     */
    public static SimpleDateFormat DATE_FORMATTER_LE_MOTIF = new SimpleDateFormat("dd MMMM yyyy");

    /**
     * Long date formatter (English).
     */
    public static SimpleDateFormat DATE_FORMATTER_ON_MOTIF = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);

    /**
     * Formatter for rounded GPS coordinates used as cache keys.
     */
    public static DecimalFormat GPS_CACHE_FORMATTER = new DecimalFormat("####0.0");

    /**
     * Get a bitmap from its URL path, downloading it into the cache directory if not already there.
     * 
     * @param context Current Context
     * @param path image URL
     * @return Bitmap or null
     */
    static public Bitmap getBitmapFromPath(Context context, String path) {
        Bitmap bm = null;
        if (path != null) {
            // The cache file is named after the last URL segment. Two URLs ending in the same name
            // share one file, and the second is never downloaded.
            final String imageName = path.substring(path.lastIndexOf("/") + 1);
            File imageFile = new File(context.getCacheDir(), imageName);

            // Network I/O runs on the calling thread. On Android's main thread this raises
            // NetworkOnMainThreadException, which the catch swallows, so bm stays null
            // unless the file was already cached.
            if (!imageFile.exists()) {
                try {
                    URLConnection conn = new URL(path).openConnection();
                    conn.connect();
                    InputStream instream = conn.getInputStream();

                    FileOutputStream outstream = new FileOutputStream(imageFile);
                    byte buffer[] = new byte[16384];
                    int numread;
                    // Copies in 16 KB chunks until read reports the end of the stream.
                    while ((numread = instream.read(buffer)) > 0)
                        outstream.write(buffer, 0, numread);
                    outstream.close();

                } catch (Exception e) {
                    // A download cut short leaves a partial file, which would never be fetched again.
                    imageFile.delete();
                }
            }
            // decodeFile returns null when the file is absent or is not an image, so null covers
            // both a failed download and undecodable data.
            bm = BitmapFactory.decodeFile(imageFile.getPath());
        }
        return bm;
    }

    /**
     * Is there a best provider available based on preferences?
     * 
     * @param lm LocationManager
     * @param criteria Criteria
     * @param enabledOnly Only lookup enabled providers?
     * @return Name of the most relevant provider
     */
    public static String getBestProviderForLocation(LocationManager lm, Criteria criteria, boolean enabledOnly) {
        String bestProvider = null;
        if (lm != null && criteria != null) {
            // Null when either argument is null or when no provider matches the criteria.
            bestProvider = lm.getBestProvider(criteria, enabledOnly);
        }
        return bestProvider;
    }

    /**
     * Get Cities with GPS coordinates in cache.
     * 
     * @param context Current Context
     * @return the list of city with gps coordinates in cache
     */
    public static ArrayList<String> getCitiesCoordsFromCache(Context context) {
        // Never null; the list is empty when the cache file does not exist.
        ArrayList<String> listCities = new ArrayList<String>();
        if (context != null && context.getCacheDir() != null) {
            File dir = context.getCacheDir();
            File file = new File(dir, CITIES_COORDS_FILE_NAME);

            if (file.exists()) {
                listCities = getContentFile(file);
            }
        }

        return listCities;
    }

    /**
     * Add a new city in cache with its GPS coordinates.
     * 
     * @param context Current Context
     * @param geoLoc city location
     */
    public static void addCityCoordInCache(Context context, GeoLocation geoLoc) {
        if (context != null && geoLoc != null && context.getCacheDir() != null) {
            String city = geoLoc.getLocationName();
            ArrayList<String> cities = getCitiesCoordsFromCache(context);
            String value = keyForCityCoord(city, geoLoc);

            // The whole line is compared. The same city with other coordinates or codes is
            // appended as a new line, and name lookups return the earliest one.
            if (value != null && !cities.contains(value)) {
                File dir = context.getCacheDir();
                File file = new File(dir, CITIES_COORDS_FILE_NAME);
                try {
                    FileOutputStream fos = new FileOutputStream(file, true);
                    fos.write((value + Util.NEW_LINE).getBytes());
                    fos.close();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Retrieve GPS coordinates for a given city in cache.
     * 
     * @param context Current Context
     * @param city name of the city
     * @return GeoLocation object or null if no city found in cache
     */
    public static GeoLocation getCityCoordFromCache(Context context, String city) {
        GeoLocation geoLoc = null;

        if (context != null && city != null) {
            ArrayList<String> cities = getCitiesCoordsFromCache(context);

            for (int i = 0; i < cities.size() && geoLoc == null; i++) {
                // Lines hold the name, latitude and longitude, then optional codes. Lines with
                // fewer than three fields are skipped. A non-numeric latitude or longitude throws
                // NumberFormatException to the caller. The first line whose name matches wins.
                String[] value = cities.get(i).split(GPS_SEPARATOR);
                if (value.length < 3) {
                    continue;
                }

                if (city.equals(value[0])) {
                    geoLoc = new GeoLocation(city, Double.valueOf(value[1]), Double.valueOf(value[2]));
                    if (value.length >= 4) {
                        geoLoc.setCountryCode(value[3]);
                    }
                    if (value.length == 5) {
                        geoLoc.setRealCountryCode(value[4]);
                    }
                }
            }
        }

        return geoLoc;
    }

    /**
     * Retrieve city cached from its latitude and longitude coordinates.
     * 
     * @param context Current Context
     * @param latitude Latitude
     * @param longitude Longitude
     * @return GeoLocation object or null if no city found in cache
     */
    public static GeoLocation getCityCoordFromCache(Context context, double latitude, double longitude) {
        GeoLocation geoLoc = null;

        if (context != null) {
            ArrayList<String> cities = getCitiesCoordsFromCache(context);

            for (int i = 0; i < cities.size() && geoLoc == null; i++) {
                String[] value = cities.get(i).split(GPS_SEPARATOR);
                if (value.length < 3) {
                    continue;
                }

                // Matching is on the exact text of String.valueOf(double), the same text
                // keyForCityCoord wrote. Only identical double values match, so 48.85 and
                // 48.850001 are different.
                if (String.valueOf(latitude).equals(value[1]) && String.valueOf(longitude).equals(value[2])) {
                    geoLoc = new GeoLocation(value[0], latitude, longitude);
                    if (value.length >= 4) {
                        geoLoc.setCountryCode(value[3]);
                    }
                    if (value.length == 5) {
                        geoLoc.setRealCountryCode(value[4]);
                    }
                }
            }
        }

        return geoLoc;
    }

    /**
     * Build the key for a city in cache. It will concat the name and its latitude and longitude
     * 
     * @param city name
     * @param geoLoc city location
     * @return the key built with city name and GPS coordinates separated by a defined separator
     */
    private static String keyForCityCoord(String city, GeoLocation geoLoc) {
        String result = null;

        if (city != null && geoLoc != null && geoLoc.isLatAndLongPresent()) {
            // Full-precision key, e.g. "Paris;48.85;2.35", plus one field for the country code and
            // another for the real country code when each is set. The key is both a line of the
            // coordinates cache and the file name of that city's weather cache, so the readers
            // must keep this field order.
            result = city + GPS_SEPARATOR + geoLoc.getLatitude() + GPS_SEPARATOR + geoLoc.getLongitude()
                    + (geoLoc.getCountryCode() != null ? GPS_SEPARATOR + geoLoc.getCountryCode() : "")
                    + (geoLoc.getRealCountryCode() != null ? GPS_SEPARATOR + geoLoc.getRealCountryCode() : "");
        }

        return result;
    }

    /**
     * Build the key for a city in cache. It will use rounded coordinates.
     * 
     * @param geoLoc city location
     * @return the key built
     */
    private static String keyForCityCoord(GeoLocation geoLoc) {
        String result = null;

        if (geoLoc != null && geoLoc.isLatAndLongPresent()) {
            // Rounds each coordinate with GPS_CACHE_FORMATTER ("####0.0", default locale):
            // 48.8566, 2.3522 gives "48.9;2.4". All points in the same tenth-of-a-degree cell
            // share one key, and so one cache file. In locales with a decimal comma the text reads
            // "48,9;2,4".
            result = GPS_CACHE_FORMATTER.format(geoLoc.getLatitude()) + GPS_SEPARATOR + GPS_CACHE_FORMATTER.format(geoLoc.getLongitude());
        }

        return result;
    }

    /**
     * Save the city weather in cache.
     * 
     * @param context Current Context
     * @param meteo Meteo entity
     * @param geoLoc city location
     */
    public static void saveMeteoInCache(Context context, Meteo meteo, GeoLocation geoLoc) {
        if (context != null && meteo != null && context.getCacheDir() != null) {
            FileOutputStream fos = null;
            try {
                String filename = meteo.getCity();
                if (geoLoc != null && geoLoc.isLatAndLongPresent()) {
                    // The file name is the full key when coordinates exist, otherwise the bare
                    // city name. getMeteoFromCache builds the same name, so the two must change
                    // together. The file is overwritten, and Meteo must be serializable. Any
                    // failure is swallowed and leaves no cache.
                    filename = keyForCityCoord(meteo.getCity(), geoLoc);
                }
                File file = new File(context.getCacheDir(), filename);
                fos = new FileOutputStream(file, false);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(meteo);
            } catch (Exception e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {}
                }
            }
        }
    }

    public static void saveMeteoLocationInCache(Context context, Meteo meteo, GeoLocation geoLoc) {
        if (context != null && meteo != null && context.getCacheDir() != null) {
            FileOutputStream fos = null;
            try {
                String filename = meteo.getCity();
                if (geoLoc != null && geoLoc.isLatAndLongPresent()) {
                    // Uses the rounded key, which pairs with getMeteoLocationFromCache. Without
                    // coordinates it falls back to the city name, which getMeteoLocationFromCache
                    // never reads.
                    filename = keyForCityCoord(geoLoc);
                }
                File file = new File(context.getCacheDir(), filename);
                fos = new FileOutputStream(file, false);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(meteo);
            } catch (Exception e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {}
                }
            }
        }
    }

    /**
     * Get meteo information for a city in the cache.
     * 
     * @param context Current Context
     * @param city city name
     * @param geoLoc city location
     * @return Meteo entity
     */
    public static Meteo getMeteoFromCache(Context context, String city, GeoLocation geoLoc) {
        return getMeteoFromCache(context, city, geoLoc, false);
    }

    public static Meteo getMeteoLocationFromCache(Context context, GeoLocation geoLoc) {
        return getMeteoLocationFromCache(context, geoLoc, false);
    }

    /**
     * Get meteo information for a city in the cache.
     * 
     * @param context Current Context
     * @param city city name
     * @param geoLoc city location
     * @param forceRefresh boolean for forcing refresh
     * @return Meteo entity
     */
    public static Meteo getMeteoFromCache(Context context, String city, GeoLocation geoLoc, boolean forceRefresh) {
        Meteo meteo = null;

        if (context != null && city != null && context.getCacheDir() != null) {
            // Returns null when the file is missing, older than METEO_REFRESH_DELAY (1000 * 60 *
            // 15 = 900000 ms, 15 minutes), unreadable, or when forceRefresh is true. The file's
            // age is taken from its last modification time.
            String filename = city;
            if (geoLoc != null && geoLoc.isLatAndLongPresent()) {
                filename = keyForCityCoord(city, geoLoc);
            }
            File file = new File(context.getCacheDir(), filename);
            // if in cache and no refresh is forced
            if (file.exists() && !forceRefresh) {
                // cache younger than METEO_REFRESH_DELAY ms
                if (System.currentTimeMillis() - file.lastModified() < METEO_REFRESH_DELAY) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        meteo = (Meteo) ois.readObject();
                        meteo.putIdToNext();

                    } catch (Exception e) {} finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (Exception e) {}
                        }
                    }
                }
            }
            // A forced call also clears the global FORCE_REFRESH_CACHE flag, whoever set it, so
            // one forced read uses up the flag.
            if (forceRefresh) {
                Util.FORCE_REFRESH_CACHE = false;
            }
        }
        return meteo;
    }

    public static Meteo getMeteoLocationFromCache(Context context, GeoLocation geoLoc, boolean forceRefresh) {
        Meteo meteo = null;

        if (context != null && context.getCacheDir() != null && geoLoc != null && geoLoc.isLatAndLongPresent()) {
            // Only locations with coordinates are looked up. Nearby points in the same rounded
            // cell get the same cached weather.
            String filename = keyForCityCoord(geoLoc);
            File file = new File(context.getCacheDir(), filename);
            // if in cache and no refresh is forced
            if (file.exists() && !forceRefresh) {
                // cache younger than METEO_REFRESH_DELAY ms
                if (System.currentTimeMillis() - file.lastModified() < METEO_REFRESH_DELAY) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        meteo = (Meteo) ois.readObject();
                        meteo.putIdToNext();

                    } catch (Exception e) {} finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (Exception e) {}
                        }
                    }
                }
            }
            // A forced call clears the global flag here too, exactly as getMeteoFromCache does.
            if (forceRefresh) {
                Util.FORCE_REFRESH_CACHE = false;
            }
        }
        return meteo;
    }

    /**
     * Add a city in the cities list.
     * 
     * @param context Current Context
     * @param city city name
     */
    public static void addCityInList(Context context, String city) {
        if (context != null && city != null && context.getCacheDir() != null) {
            ArrayList<String> cities = getCitiesInList(context);

            // An exact, case-sensitive match keeps duplicates out of the list, which holds one
            // city per line.
            if (!cities.contains(city)) {
                File dir = context.getCacheDir();
                File file = new File(dir, CITIES_FILE_NAME);
                try {
                    FileOutputStream fos = new FileOutputStream(file, true);
                    fos.write((city + Util.NEW_LINE).getBytes());
                    fos.close();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Add a city to DB.
     * 
     * @param context
     * @param city name
     */
    public static void addCityInDB(Context context, String city) {
        if (context != null && city != null) {
            DBListCityHelper db = new DBListCityHelper(context);
            db.insertCity(city);
        }
    }

    /**
     * Remove a city to DB.
     * 
     * @param context
     * @param city name
     */
    public static void removeCityInDB(Context context, String city) {
        if (context != null && city != null) {
            DBListCityHelper db = new DBListCityHelper(context);
            db.removeCity(city);
        }
    }

    public static ArrayList<String> getCitiesFromDB(Context context) {
        ArrayList<String> cities = new ArrayList<String>();
        if (context != null) {
            DBListCityHelper db = new DBListCityHelper(context);
            cities = db.listCities();
        }
        return cities;
    }

    /**
     * remove a city from the cities list.
     * 
     * @param context Current Context
     * @param city city name
     */
    public static void removeCityInList(Context context, String city) {
        if (context != null && city != null && context.getCacheDir() != null) {
            ArrayList<String> cities = getCitiesInList(context);

            if (cities.contains(city)) {
                // List.remove(Object) drops the first occurrence. The file is then rewritten from
                // scratch rather than appended.
                cities.remove(city);

                try {
                    File dir = context.getCacheDir();
                    File file = new File(dir, CITIES_FILE_NAME);
                    FileOutputStream fos = new FileOutputStream(file);

                    for (String c : cities) {
                        fos.write((c + Util.NEW_LINE).getBytes());
                    }

                    fos.close();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * remove all city in the cache.
     * 
     * @param context Current Context
     */
    public static void removeAllCityInCache(Context context) {
        if (context != null && context.getCacheDir() != null) {
            File dir = context.getCacheDir();
            File file = new File(dir, CITIES_FILE_NAME);
            // Deletes only the cities list. The coordinates cache, the last known city and the
            // weather files stay.
            file.delete();
        }
    }

    /**
     * Get cities in the list.
     * 
     * @param context Current Context
     * @return the list of city
     */
    public static ArrayList<String> getCitiesInList(Context context) {
        ArrayList<String> listCities = new ArrayList<String>();
        if (context != null && context.getCacheDir() != null) {
            File dir = context.getCacheDir();
            File file = new File(dir, CITIES_FILE_NAME);

            if (file.exists()) {
                listCities = getContentFile(file);
            }
        }

        return listCities;
    }

    /**
     * Get content of a file
     * 
     * @param file the file where to read the content
     * @return content
     */
    private static ArrayList<String> getContentFile(File file) {
        // Never returns null. A missing or unopenable file gives an empty list, and a read error
        // keeps the lines read so far. Bytes are decoded with the platform default charset, the
        // same one getBytes() uses in the writers above.
        ArrayList<String> content = new ArrayList<String>();

        if (file != null && file.exists()) {
            DataInputStream in = null;
            try {
                FileInputStream fis = new FileInputStream(file);
                in = new DataInputStream(fis);
            } catch (Exception e) {
                return content;
            }

            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(in));

                String strLine;

                while ((strLine = br.readLine()) != null) {
                    content.add(strLine);
                }

                in.close();
            } catch (Exception e) {}
        }

        return content;
    }

    /**
     * Capitalize first letter of according word separated by a space.
     * 
     * @param toCap text to capitalize
     * @return capitalized text
     */
    public static String capitalize(String toCap) {
        String result = toCap;

        if (result != null && !"".equals(result.trim())) {
            // Splits on single whitespace characters and drops the empty tokens that runs of
            // spaces produce, so "saint   petersburg" becomes "Saint Petersburg". Only first
            // letters change. Null or blank input is returned unchanged.
            String[] tokens = result.trim().split("\\s");
            result = "";

            for (int i = 0; i < tokens.length; i++) {
                if (!"".equals(tokens[i].trim())) {
                    char capLetter = Character.toUpperCase(tokens[i].charAt(0));
                    if (i != 0) {
                        result += " ";
                    }
                    result += capLetter + tokens[i].substring(1, tokens[i].length());
                }
            }
        }
        return result;
    }

    /**
     * Store the last known city in cache.
     * 
     * @param context Current Context
     * @param cityToStore city location to store
     */
    public static void storeLastKnownCity(Context context, GeoLocation cityToStore) {
        if (context != null && cityToStore != null && context.getCacheDir() != null) {
            File dir = context.getCacheDir();
            File file = new File(dir, LAST_KNOWN_CITY_FILE_NAME);

            try {
                FileOutputStream fos = new FileOutputStream(file, false);
                // The line order is the format getLastKnownCity reads back: name, latitude,
                // longitude, time zone ID, country code. Without coordinates only the name is
                // written, and the country code line is written only when it is not null.
                // getTimeZone() must not be null when coordinates are present.
                fos.write((cityToStore.getLocationName() + Util.NEW_LINE).getBytes());
                if (cityToStore.isLatAndLongPresent()) {
                    fos.write((cityToStore.getLatitude() + Util.NEW_LINE).getBytes());
                    fos.write((cityToStore.getLongitude() + Util.NEW_LINE).getBytes());
                    fos.write((cityToStore.getTimeZone().getID() + Util.NEW_LINE).getBytes());
                    String countryCode = cityToStore.getCountryCode();
                    if (countryCode != null) {
                        fos.write((countryCode + Util.NEW_LINE).getBytes());
                    }
                }
                fos.close();
            } catch (Exception e) {}
        }
    }

    /**
     * Get the last known city in cache.
     * 
     * @param context Current Context
     * @return The last known city
     */
    public static GeoLocation getLastKnownCity(Context context) {
        SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(context);
        GeoLocation geoLoc = new GeoLocation(pm.getString(DEFAULT_CITY_KEY, context.getString(R.string.default_city_value)), Double.NaN, Double.NaN,
                context.getString(R.string.default_city_countrycode));

        if (context != null && context.getCacheDir() != null) {
            File file = new File(context.getCacheDir(), LAST_KNOWN_CITY_FILE_NAME);
            ArrayList<String> listContent = getContentFile(file);

            int listSize = listContent.size();
            if (listSize > 0) {
                geoLoc.setLocationName(listContent.get(0));
                // Lines are read by position. A missing line gives NaN, the default time zone, or
                // a null country code that replaces the bundled one. A non-numeric latitude or
                // longitude line throws NumberFormatException. TimeZone.getTimeZone returns GMT
                // for an unknown ID.
                geoLoc.setLatitude(listSize > 1 ? Double.valueOf(listContent.get(1)) : Double.NaN);
                geoLoc.setLongitude(listSize > 2 ? Double.valueOf(listContent.get(2)) : Double.NaN);
                geoLoc.setTimeZone(listSize > 3 ? TimeZone.getTimeZone(listContent.get(3)) : TimeZone.getDefault());
                geoLoc.setCountryCode(listSize > 4 ? listContent.get(4) : null);
            }
        }

        return geoLoc;
    }

    /**
     * Get colors from user's preferences.
     * 
     * @param context Current Context
     * @return colors map (Key=BACKGROUND_COLOR_KEY, TEXT_COLOR_KEY or SECOND_TEXT_COLOR_KEY)
     */
    public static HashMap<String, String> getColorsFromPreferences(Context context) {
        HashMap<String, String> res = new HashMap<String, String>();
        if (context != null) {
            SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(context);
            Map<String, ?> prefs = pm.getAll();
            Object o;

            String backgroundColor = Util.DEFAULT_BACKGROUND_COLOR;
            if ((o = prefs.get(Util.BACKGROUND_COLOR_KEY)) != null) {
                // Stored colors must be integers or strings holding one; anything else throws
                // NumberFormatException. Missing keys keep their defaults, so the map always holds
                // all three keys when context is not null.
                backgroundColor = ColorPickerPreference.convertToARGB(Integer.valueOf(o.toString()));
            }

            String textColor = Util.DEFAULT_TEXT_COLOR;
            if ((o = prefs.get(Util.TEXT_COLOR_KEY)) != null) {
                textColor = ColorPickerPreference.convertToARGB(Integer.valueOf(o.toString()));
            }

            String secondTextColor = Util.DEFAULT_SECOND_TEXT_COLOR;
            if ((o = prefs.get(Util.SECOND_TEXT_COLOR_KEY)) != null) {
                secondTextColor = ColorPickerPreference.convertToARGB(Integer.valueOf(o.toString()));
            }

            res.put(Util.BACKGROUND_COLOR_KEY, backgroundColor);
            res.put(Util.TEXT_COLOR_KEY, textColor);
            res.put(Util.SECOND_TEXT_COLOR_KEY, secondTextColor);
        }
        return res;
    }

    /**
     * Get color with alpha.
     * 
     * @param color
     * @return Color with alpha (for border)
     */
    public static String getColorWithAlpha(String color) {
        String res = color;
        if (color != null) {
            // Replaces any alpha with ALPHA_TRANSPARENCY. "#A7C0DD" (7 characters) and "#FFA7C0DD"
            // (9 characters) both become "#6AA7C0DD". The input must start with "#".
            res = "#" + ALPHA_TRANSPARENCY + color.substring(color.length() > 7 ? 3 : 1);
        }

        return res;
    }

    /**
     * Get current date.
     * 
     * @return Current date
     */
    public static String getCurrentDate() {
        // Android's DateFormat writes the month name in the device locale.
        return DateFormat.format(DATE_PATTERN, new Date()).toString();
    }

    /**
     * Calculate the text size depending of the length of the text.
     * 
     * @param str text to treat
     * @param startSize size to begin
     * @return size of the text
     */
    public static float getTextSize(String str, float startSize) {
        float size = startSize;

        if (str != null) {
            // Shrinks by 0.4 per character with no lower bound. A start of 30 with 10 characters
            // gives 26, and text longer than 75 characters gives a negative size.
            size = startSize - str.length() / 2.5f;
        }

        return size;
    }

    /**
     * 
     * Get Sun rise and Set for a given city.
     * 
     * @param geoLoc
     * @return Sun rise and Set date array.
     */
    public static Date[] getSunRiseAndSunSetForLocation(GeoLocation geoLoc) {
        SunCalendar sunCalc = new SunCalendar(geoLoc);

        int minToAdd = 0;
        String timezoneId = geoLoc.getTimeZone().getID();

        // Manage timezone half an hour after GMT
        if (timezoneId != null && timezoneId.contains(":30")) {
            // An ID containing ":30" shifts both times by 30 minutes, backward when the ID has a
            // "-". So "GMT+05:30" adds 30 minutes and "GMT-03:30" subtracts 30. No other minute
            // offset is shifted. geoLoc and its time zone must not be null.
            minToAdd = (timezoneId.contains("-") ? -1 : 1) * 30;
        }

        Date sunRise = sunCalc.getSunrise();
        Date sunSet = sunCalc.getSunset();

        if (minToAdd != 0) {
            Calendar tmp = Calendar.getInstance();
            tmp.setTime(sunRise);
            tmp.add(Calendar.MINUTE, minToAdd);
            sunRise = tmp.getTime();

            // A fresh Calendar is used so the sunset shift starts from sunSet itself.
            tmp = Calendar.getInstance();
            tmp.setTime(sunSet);
            tmp.add(Calendar.MINUTE, minToAdd);
            sunSet = tmp.getTime();
        }

        return new Date[] { sunRise, sunSet };
    }

    /**
     * Get temperature value with its unit.
     * 
     * @param context Current context
     * @param temperature Temperature value
     * @param withUnit Display unit
     * @return temperature with unit
     */
    public static String getTemperatureInPreferredUnit(Context context, String temperature, boolean withUnit) {
        String result = temperature;
        if (context != null && temperature != null && !"".equals(temperature)) {
            SharedPreferences pm = PreferenceManager.getDefaultSharedPreferences(context);
            String newUnit = pm.getString(TEMP_UNIT_KEY, TEMP_UNIT_DEFAULT);

            String unit = TEMP_UNIT_DEFAULT;
            if (TEMP_UNIT_FARENHEIT.equals(newUnit)) {
                unit = TEMP_UNIT_FARENHEIT;
                // recalculate temperature in farenheit
                Float temp = null;
                try {
                    // Expects Celsius text with "°". "21°" becomes round(21 * 1.8 + 32) =
                    // round(69.8), giving "70°", or "70°F" with the unit. Text without "°" fails
                    // to parse and is kept as given, yet still gets the unit suffix when
                    // requested. Empty or null input is returned with no suffix.
                    temp = Float.parseFloat(result.substring(0, result.indexOf(Util.DEGREES)));
                } catch (Exception e) {}
                if (temp != null) {
                    result = Math.round(temp * 1.8f + 32) + Util.DEGREES;
                }
            }
            if (withUnit) {
                result += unit;
            }
        }
        return result;
    }

    public static String getTemperatureInPreferredUnit(Context context, String temperature) {
        return getTemperatureInPreferredUnit(context, temperature, false);
    }

    /**
     * Convert temperature in farenheit to celsius.
     * 
     * @param temperature
     * @return temperature in degree celsius.
     */
    public static String convertFarenheitToCelsius(String temperature) {
        String res = temperature;
        if (temperature != null) {
            Float temp = null;
            try {
                temp = Float.parseFloat(temperature);
            } catch (Exception e) {}
            if (temp != null) {
                // Takes a bare number: "70" gives round(38 / 1.8) = round(21.1), giving "21". Text
                // that is not a plain number, such as "70°", is returned unchanged.
                res = String.valueOf(Math.round((temp - 32) / 1.8f));
            }
        }
        return res;
    }

    /**
     * Get map coordinates (x, y) from GPS coordinates
     * 
     * @param mapWidth map width
     * @param mapHeight map height
     * @param lat latitude
     * @param lng longitude
     * @return map coordinates
     */
    public static int[] getMapCoordsFromGps(int mapWidth, int mapHeight, double lat, double lng) {
        // Equirectangular projection: longitude maps to x, latitude (flipped) to y
        int x = (int) (mapWidth / 360.0 * (180 + lng));
        // With a 360 x 180 map, latitude 48.85 and longitude 2.35 give x = 182 and y = 41. The int
        // casts truncate toward zero.
        int y = (int) (mapHeight / 180.0 * (90 - lat));
        return new int[] { x, y };
    }

    /**
     * Convert density pixels to pixels.
     * 
     * @param context Current context
     * @param dpi DPI
     * @return Pixels
     */
    public static float dpiToPixels(Context context, float dpi) {
        float result = dpi;
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 rounds to the nearest pixel once the caller casts to int: density 1.5 and
            // 11 dp give 17.0. Without a context the dp value is returned unscaled.
            result = dpi * scale + 0.5f;
        }
        return result;
    }

    /**
     * get degree angle from wind direction.
     * 
     * @param dir Wind direction
     * @return degree angle
     */
    public static Float getAngleFromDirection(String dir) {
        // Only the keys of angles match ("E", "SE", "S", "SO", "O", "NO", "N", "NE"). Anything
        // else, including null, returns null.
        return angles.get(dir);
    }

    /**
     * Draw a bitmap with rotation.
     * 
     * @param canvas Current Canvas
     * @param bitmap Current Bitmap to display
     * @param degrees degree angle for rotation
     * @param offsetX x offset
     * @param offsetY y offset
     */
    public static void drawRotatedBitmap(Canvas canvas, Bitmap bitmap, float degrees, float offsetX, float offsetY) {
        if (canvas != null && bitmap != null) {
            float centerX = offsetX + bitmap.getWidth() / 2;
            float centerY = offsetY + bitmap.getHeight() / 2;
            // Rotates about the bitmap's centre, draws, then undoes the same rotation so the
            // canvas matrix is left as it was. getWidth() / 2 is integer division, so odd sizes
            // lose half a pixel.
            canvas.rotate(degrees, centerX, centerY);
            canvas.drawBitmap(bitmap, offsetX, offsetY, null);
            canvas.rotate(-degrees, centerX, centerY);
        }
    }

    /**
     * Get Wind speed integer value from a wind data (ex. "N 5 miles/h").
     * 
     * @param wind string wind value
     * @return Wind speed value
     */
    public static int getWindSpeed(String wind) {
        int value = -1;

        if (wind != null) {
            int lastIndex = wind.lastIndexOf(" ");
            if (lastIndex > 0) {
                // "N 5 miles/h" becomes "N 5" once the last token is dropped; the trailing digits
                // "5" then give 5. Only the run of digits just before the last space counts, so "N
                // 5.5 km/h" gives 5. The result is -1 when the only space is at index 0 or absent,
                // or when no digit precedes the last space.
                wind = wind.substring(0, lastIndex);
                char[] cars = wind.toCharArray();
                StringBuilder sb = new StringBuilder();
                for (int i = cars.length - 1; i >= 0 && Character.isDigit(cars[i]); i--) {
                    sb.append(cars[i]);
                }
                String tmp = sb.reverse().toString().trim();

                if (!"".equals(tmp)) {
                    // Integer.valueOf throws NumberFormatException for a digit run beyond the int
                    // range.
                    value = Integer.valueOf(tmp);
                }
            }
        }
        return value;
    }

    /**
     * Get image res id from image path ({@value com.selravo.russiaweather.util.Util#mapResId}).
     * 
     * @param path image path
     * @return image Res Id
     */
    public static int getImageResIdFromPath(String path) {
        int res = R.drawable.na;

        if (path != null && !"".equals(path.trim())) {
            int lastIndexOfSlash = path.lastIndexOf('/');
            int lastIndexOfDot = path.lastIndexOf('.');
            // "…/sunny.gif" becomes "sunny". The path needs a dot after its last slash, otherwise
            // substring throws. Unknown names give R.drawable.na.
            path = path.substring(lastIndexOfSlash + 1, lastIndexOfDot);
            Integer tmp = mapResId.get(path);
            if (tmp != null) {
                res = tmp;
            }
        }

        return res;
    }

    /**
     * Get moon image res id from image path ({@value com.selravo.russiaweather.util.Util#mapMoonResId}).
     * 
     * @param icon image icon
     * @return moon image Res Id
     */
    public static int getMoonImageResIdFromIcon(int icon) {
        int res = R.drawable.moon;

        // Keys are the day drawable ids from mapResId. Icons without a night variant get the plain
        // moon.
        Integer tmp = mapMoonResId.get(icon);
        if (tmp != null) {
            res = tmp;
        }

        return res;
    }

    /**
     * Get bitmap from resource ID and scale it.
     * 
     * @param res resources (can be get from Context)
     * @param resId image resource ID
     * @param newWidth new Width
     * @param newHeight new Height
     * @return new scaled Bitmap
     */
    public static Bitmap getScaledBitmap(Resources res, int resId, int newWidth, int newHeight) {
        Bitmap result = null;

        if (res != null && resId > -1 && newWidth > -1 && newHeight > -1) {
            result = BitmapFactory.decodeResource(res, resId);
            if (result != null) {
                Matrix matrix = new Matrix();
                // x and y are scaled independently, so the result takes exactly newWidth by
                // newHeight regardless of the source's aspect ratio. Filtering smooths the scaled
                // pixels.
                matrix.postScale((float) newWidth / result.getWidth(), (float) newHeight / result.getHeight());
                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            }
        }

        return result;
    }

    /**
     * Scale a bitmap.
     * 
     * @param bitmap Bitmap to scale
     * @param newWidth new Width
     * @param newHeight new Height
     * @return new scaled Bitmap
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap result = null;

        if (bitmap != null && newWidth > -1 && newHeight > -1) {
            Matrix matrix = new Matrix();
            // Same scaling as the resource variant, applied to a bitmap already in memory.
            matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return result;
    }

    /**
     * Calculate the GMT value from two System Calendars (UTC and local).
     * 
     * @param localCalendar
     * @param utcCalendar
     * @param utcTimes
     * @param countryCode
     * @return GMT
     */
    public static String calculateGMT(Calendar localCalendar, Calendar utcCalendar, String utcTimes, String countryCode) {
        String result = GMT;

        if (localCalendar != null && utcCalendar != null) {
            // Offset in hours between the two calendars' instants: local 14:30 against UTC 09:00
            // on the same day gives 5.5. A gap smaller than GMT_DELTA (a quarter hour) is treated
            // as zero and yields "GMT+0".
            double diff = (localCalendar.getTimeInMillis() - utcCalendar.getTimeInMillis()) / (double) (1000 * 60 * 60);
            diff = (Math.abs(diff) >= GMT_DELTA ? diff : 0);
            // Because offsets under GMT_DELTA are zeroed on the line above, diff is either 0.0 or
            // at least 0.25 in size, so its text never uses exponent notation. Splitting on the
            // dot then gives whole hours and the fraction: 5.5 becomes "5" and "5", so min is 0.5
            // and the result is "GMT+5:30"; -3.5 gives "GMT-3:30".
            String[] value = String.valueOf(diff).split("[.]");
            int gmtCalc = Integer.valueOf(value[0]);
            float min = Float.valueOf("." + value[1]);

            int minToAdd = 0;
            // Fractions strictly between 0.25 and 0.75 add ":30", and fractions above 0.75 add a
            // whole hour away from zero, so -4.9 hours gives "GMT-5". A fraction of exactly 0.25 or
            // 0.75 changes nothing, so 5.75 hours gives "GMT+5".
            if (min < 0.75 && min > 0.25) {
                minToAdd = 30;
            } else {
                if (min > 0.75) {
                    gmtCalc += (diff >= 0 ? 1 : -1);
                }
            }

            // if UTC time cannot be retrieved
            if (UNKNOWN.equals(utcTimes) && fixDst(localCalendar, countryCode)) {
                // Add one hour to local time
                localCalendar.add(Calendar.HOUR_OF_DAY, 1);
                // localCalendar is the caller's own object, so the hour added above is still there
                // after this method returns. gmtCalc gets the same hour so that the label matches.
                gmtCalc += 1;
            }
            // The sign comes from diff and the hour from gmtCalc with its minus sign removed. The
            // format is "GMT", a sign, whole hours and an optional ":30", e.g. "GMT-3:30".
            result += (diff >= 0 ? "+" : "-") + String.valueOf(gmtCalc).replace("-", "") + (minToAdd != 0 ? ":" + minToAdd : "");
        }

        return result;
    }

    /**
     * Get GMT value from default timezone.
     * 
     * @return GMT
     */
    public static String fixGMT() {
        String result = GMT;

        long date = new Date().getTime();
        // Offset of the default time zone at the current instant, daylight saving included:
        // 7200000 ms gives 2.0 and "GMT+2". The rounding rules are the same as in calculateGMT.
        double diff = TimeZone.getDefault().getOffset(date) / (double) (1000 * 60 * 60);
        diff = (Math.abs(diff) >= GMT_DELTA ? diff : 0);
        String[] value = String.valueOf(diff).split("[.]");
        int gmtCalc = Integer.valueOf(value[0]);
        float min = Float.valueOf("." + value[1]);

        int minToAdd = 0;
        if (min < 0.75 && min > 0.25) {
            minToAdd = 30;
        } else {
            if (min > 0.75) {
                gmtCalc += (diff >= 0 ? 1 : -1);
            }
        }

        result += (diff >= 0 ? "+" : "-") + String.valueOf(gmtCalc).replace("-", "") + (minToAdd != 0 ? ":" + minToAdd : "");
        return result;
    }

    /**
     * Fix DST for a given country code.
     * 
     * @param localCalendar
     * @param countryCode
     * @return true or false
     */
    private static boolean fixDst(Calendar localCalendar, String countryCode) {
        // True only for country codes listed in dstFixCountryCode, and only when localCalendar
        // lies strictly between the two listed dates, taken in localCalendar's own year. An
        // unlisted or null code, or a parse error, returns false.
        boolean fix = false;

        if (localCalendar != null && countryCode != null) {
            String[] dates = dstFixCountryCode.get(countryCode);
            if (dates != null) {
                try {
                    Calendar startCalendar = Calendar.getInstance();
                    // Dates are "dd-MM HH:mm", so "11-03 02:00" is 11 March at 02:00. Parsing
                    // leaves the year at 1970, so the year is replaced with the local year before
                    // comparing. Start and end are built in the default time zone.
                    startCalendar.setTime(FIX_DST_DATE_FORMATTER.parse(dates[0]));
                    startCalendar.set(Calendar.YEAR, localCalendar.get(Calendar.YEAR));
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTime(FIX_DST_DATE_FORMATTER.parse(dates[1]));
                    endCalendar.set(Calendar.YEAR, localCalendar.get(Calendar.YEAR));

                    if (localCalendar.after(startCalendar) && localCalendar.before(endCalendar)) {
                        fix = true;
                    }
                } catch (Exception e) {}
            }
        }
        return fix;
    }

    /**
     * Check if last update is out of date or not. By default, the last update is considered as out of date after OUT_OT_DATE minutes since last update.
     * 
     * @param date
     * @return true or false
     */
    public static boolean isLastUpdateOufOfDate(Date date) {
        return isLastUpdateOufOfDate(date, OUT_OT_DATE);
    }

    /**
     * Check if last update is out of date or not.
     * 
     * @param date
     * @param maxLastUpdateInMinutes
     * @return true or false
     */
    public static boolean isLastUpdateOufOfDate(Date date, int maxLastUpdateInMinutes) {
        boolean res = true;

        if (date != null) {
            Calendar dateCalendar = Calendar.getInstance(TimeZone.getDefault());
            dateCalendar.setTime(date);
            // Out of date once now is strictly after date plus the limit. A date of 10:00 with 15
            // minutes stays fresh through 10:15 and is stale just after. A null date counts as out
            // of date.
            dateCalendar.add(Calendar.MINUTE, maxLastUpdateInMinutes);
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTime(new Date());

            res = calendar.after(dateCalendar);
        }

        return res;
    }

    /**
     * Fix a countryCode from a given city param.
     * 
     * @param city city param
     * @param countryCode current country code
     * @return fixed countryCode value
     */
    public static String fixCountryCode(String city, String countryCode) {
        // Returns the map value when it is a country name or code; "latitude,longitude" values
        // (told apart by the comma, as in fixCityParam), null and unlisted cities keep the given
        // countryCode.
        String code = countryCode;

        if (citiesFixCountryCode.containsKey(city) && !citiesFixCountryCode.get(city).contains(",")) {
            code = citiesFixCountryCode.get(city);
        }

        return code;
    }

    /**
     * Fix a city parameter for API calls.
     * 
     * @param city city param
     * @return fixed city value
     */
    public static String fixCityParam(String city) {
        String fixedCity = city;

        // "Paris" becomes "48.85,2.35" and "Hobart" becomes "Hobart,Australia". Null and unlisted
        // cities are returned unchanged.
        if (citiesFixCountryCode.containsKey(city)) {
            String code = citiesFixCountryCode.get(city);
            if (code.contains(",")) {
                fixedCity = code;
            } else {
                fixedCity = city + "," + code;
            }
        }

        return fixedCity;
    }

    /**
     * Return the string month of a integer month.
     * 
     * @param index index month (start from 0 to 11)
     * @return month
     */
    public static String formatMonth(int index) {
        // Index 0 is January and 11 is December, in the default locale as of class loading.
        // Negative indexes throw ArrayIndexOutOfBoundsException.
        return DATE_FORMAT_SYMBOLS.getMonths()[index];
    }

    /**
     * Does a string match with one of given strings.
     * 
     * @param s string to find
     * @param values values to match with
     * @return true if one of strings match the string to find, false otherwise
     */
    public static boolean isEqualIgnoreCaseOneOf(String s, String... values) {
        boolean found = false;
        // A null s gives false. The values array itself must not be null, while null elements
        // simply fail to match.
        if (s != null && values.length > 0) {
            for (int i = 0; i < values.length && !found; i++) {
                found = s.equalsIgnoreCase(values[i]);
            }
        }

        return found;
    }

    /**
     * Get Languages Header value for HTTP calls.
     * 
     * @return Languages Header.
     */
    public static String getHeaderAcceptLanguage() {
        String result = "en-US";

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // if locale is in french
        if ("fr".equalsIgnoreCase(language) || "FR".equalsIgnoreCase(country)) {
            // A French language or a France country selects French first, with English fallbacks
            // weighted by q. Any other locale sends "en-US".
            result = "fr-FR,fr;q=0.8,en-US;q=0.6,en;q=0.4";
        }

        return result;
    }

    /**
     * Get direction (wind) from angle.
     * 
     * @param angle angle (0 to 360)
     * @return direction
     */
    public static String getDirectionFromAngle(float angle) {
        // winds starts at north, unlike angles, which starts at east. 100° gives round(2.22) = 2,
        // "E", and 350° gives round(7.78) = 8, the second "N", so both ends map to north. Indexes
        // outside 0..8 (angles below -22.5° or from 382.5° up) fall back to "N".
        int index = Math.round(angle / 45f);
        if (index < 0 || index >= winds.length) {
            index = 0;
        }

        return winds[index];
    }

    /**
     * Get index of the degrees char ('°' or '&deg;') depending of the unicity of the encoding (as the char is encoded in many formats).
     * 
     * @param value
     * @return index
     */
    public static int indexForDegrees(String value) {
        // Retrieve degrees sign and unify temperature
        int indexDegrees = value.indexOf(Util.DEGREES);
        // value must not be null. The plain sign is searched first, and -1 means neither "°" nor
        // "&deg;" is present.
        if (indexDegrees == -1) {
            indexDegrees = value.indexOf(Util.DEGREES_ALT);
        }

        return indexDegrees;
    }

    /**
     * Save an integer value into preferences for a given property name.
     * 
     * @param context Current context
     * @param mPrefPropertyName property name
     * @param value value to save
     */
    public static void saveInPreferences(Context context, String mPrefPropertyName, int value) {
        if (context != null && mPrefPropertyName != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(mPrefPropertyName, value);
            // commit() writes to storage synchronously on the calling thread, and its boolean
            // result is ignored.
            edit.commit();
        }
    }

    /**
     * Get a int value from preferences for a given property name. the default value is returned if not value is found or if context is null or property name is null.
     * 
     * @param mPrefPropertyName
     * @param defaultValue
     * @param context Current Context
     * @return value
     */
    public static int getPreferenceValue(String mPrefPropertyName, int defaultValue, Context context) {
        int res = defaultValue;

        if (mPrefPropertyName != null && context != null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            // getInt throws ClassCastException when the key holds a value that is not an int.
            res = sharedPrefs.getInt(mPrefPropertyName, defaultValue);
        }

        return res;
    }

    /**
     * Check if the device is connected to Internet or not (2G, 3G or wifi).
     * 
     * @param context Current context
     * @return true if established, false otherwise.
     */
    public static boolean isConnected(Context context) {
        // context must not be null, and reading the active network requires the
        // ACCESS_NETWORK_STATE permission. A network that is still connecting counts as connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
