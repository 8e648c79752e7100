package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Small helpers shared by the handler classes. */
final class Common {
    private Common() {
    }

    /**
     * The logged-in account of a user call, or null: the token (user_token or header userToken)
     * must belong to an account.
     */
    static State.Account user(Request req, State state) {
        return state.accountByToken(req.token());
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** "上海", "上海市" and "上海市 " name the same city. */
    static boolean sameCity(String a, String b) {
        return normalizeCity(a).equals(normalizeCity(b));
    }

    static String normalizeCity(String s) {
        String t = s == null ? "" : s.trim();
        return t.endsWith("市") ? t.substring(0, t.length() - 1) : t;
    }

    /** The seed city whose name or code matches, or null. */
    static JsonObject city(State state, String nameOrCode) {
        for (JsonElement e : state.seedArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (sameCity(c.get("city").getAsString(), nameOrCode) || c.get("code").getAsString().equals(nameOrCode)) {
                return c;
            }
        }
        return null;
    }

    /** The seed city nearest to the point (every seed city has lat/lng). */
    static JsonObject nearestCity(State state, double lat, double lng) {
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : state.seedArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double d = distanceKm(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    /** The request's city: the "city"/"cityName"/"cityCode" param, else the one nearest to lat/lng, else the first. */
    static JsonObject requestCity(Request req, State state) {
        for (String key : new String[] {"city", "cityName", "cityCode", "returnCity"}) {
            if (req.has(key)) {
                JsonObject c = city(state, req.p(key));
                if (c != null) return c;
            }
        }
        if (req.has("lat") && req.has("lng")) {
            return nearestCity(state, req.doubleParam("lat", 0), req.doubleParam("lng", 0));
        }
        return state.seedArray("cities").get(0).getAsJsonObject();
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Distance in metres from the request's lat/lng to the point (the lists and info windows show it as km), "" without a location. */
    static String distanceText(Request req, double lat, double lng) {
        if (!req.has("lat") || !req.has("lng")) return "";
        double km = distanceKm(req.doubleParam("lat", 0), req.doubleParam("lng", 0), lat, lng);
        return String.valueOf(Math.round(km * 1000));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
