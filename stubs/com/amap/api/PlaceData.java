/* Stand-in for the AMap SDK (not the vendor's code): shared helper of the stand-in, not an SDK class.
 * Loads the small list of places (resource com/amap/api/places.txt, read through the class loader),
 * measures great-circle distances and posts callbacks to the main looper. Location addresses,
 * POI search, geocoding and routes of the stand-in all answer from this list. */
package com.amap.api;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PlaceData {

    /** Driving speed used for navigation times, metres per second (about 40 km/h). */
    public static final double DRIVE_SPEED = 40.0 / 3.6;
    /** A fix or point farther than this from every place gets no address. */
    public static final double ADDRESS_RANGE = 100000;

    public static final class Place {
        public final String id, name, type, address, province, city, district, cityCode, adCode,
                street, streetNum;
        public final double lat, lon;

        Place(String[] f) {
            id = f[0].trim();
            name = f[1].trim();
            type = f[2].trim();
            address = f[3].trim();
            province = f[4].trim();
            city = f[5].trim();
            district = f[6].trim();
            cityCode = f[7].trim();
            adCode = f[8].trim();
            street = f[9].trim();
            streetNum = f[10].trim();
            lat = Double.parseDouble(f[11].trim());
            lon = Double.parseDouble(f[12].trim());
        }

        /** Province, city (when it differs from the province), district and street address. */
        public String fullAddress() {
            StringBuilder sb = new StringBuilder(province);
            if (!city.equals(province)) {
                sb.append(city);
            }
            return sb.append(district).append(address).toString();
        }
    }

    private static List<Place> places;
    private static Handler handler;

    private PlaceData() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<Place>();
            InputStream in = PlaceData.class.getResourceAsStream("places.txt");
            if (in == null) {
                System.err.println("AMap stand-in: resource com/amap/api/places.txt not found, no places");
            } else {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String line;
                    while ((line = r.readLine()) != null) {
                        line = line.trim();
                        if (line.length() == 0 || line.startsWith("#")) {
                            continue;
                        }
                        String[] f = line.split("\\|", -1);
                        if (f.length >= 13) {
                            try {
                                list.add(new Place(f));
                            } catch (NumberFormatException e) {
                                System.err.println("AMap stand-in: bad place line: " + line);
                            }
                        }
                    }
                    r.close();
                } catch (Exception e) {
                    System.err.println("AMap stand-in: cannot read places.txt: " + e);
                }
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** Haversine distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371008.8;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The nearest place within maxMetres, or null. */
    public static Place nearest(double lat, double lon, double maxMetres) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return bestD <= maxMetres ? best : null;
    }

    static String norm(String s) {
        if (s == null) {
            return "";
        }
        s = s.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
        if (s.length() > 1 && s.endsWith("市")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    /** A city given as name ("上海", "上海市", or a text containing it), city code or adcode. */
    public static boolean cityMatches(Place p, String city) {
        if (isBlank(city)) {
            return true;
        }
        String q = norm(city);
        String pc = norm(p.city);
        return q.contains(pc) || pc.contains(q) || q.equals(p.cityCode) || q.equals(p.adCode);
    }

    /** True if some place of the list lies in that city. */
    public static boolean isKnownCity(String city) {
        if (isBlank(city)) {
            return false;
        }
        for (Place p : all()) {
            if (cityMatches(p, city)) {
                return true;
            }
        }
        return false;
    }

    /** The keyword is found in name, address, street, district or type, or contains the name. */
    public static boolean keywordMatches(Place p, String keyword) {
        if (isBlank(keyword)) {
            return true;
        }
        String k = norm(keyword);
        String name = norm(p.name);
        return name.contains(k) || k.contains(name) || norm(p.address).contains(k)
                || norm(p.street).contains(k) || norm(p.district).contains(k)
                || norm(p.type).contains(k);
    }

    /** types: words separated by '|'; any of them found in the place's type. */
    public static boolean typeMatches(Place p, String types) {
        if (isBlank(types)) {
            return true;
        }
        String pt = norm(p.type);
        for (String t : types.split("\\|")) {
            String n = norm(t);
            if (n.length() > 0 && pt.contains(n)) {
                return true;
            }
        }
        return false;
    }

    /** For a geocode query: the address text names this place or lies within its address. */
    public static boolean addressMatches(Place p, String text) {
        if (isBlank(text)) {
            return false;
        }
        String t = norm(text);
        String full = norm(p.fullAddress() + p.name);
        return full.contains(t) || t.contains(norm(p.name)) || t.contains(norm(p.address));
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Runs r later on the main looper. */
    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }

    public static void cancel(Runnable r) {
        handler().removeCallbacks(r);
    }
}
