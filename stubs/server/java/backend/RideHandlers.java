package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Ride hailing, message centre, IM, customer service and call-centre endpoints.
 */
public final class RideHandlers {
    private RideHandlers() {
    }

    static void register(Map<String, Handler> r) {
        r.put("/order-api/web/push/activityList.htm", RideHandlers::activityList);
    }

    /** Area state back to the seed (called from State.reset). */
    static void reset() {
        RideSocket.reset();
    }

    /** ActivityListResult: the notices as Banner2 (subject, content, imgUrl, linkUrl, createdTime). */
    static Reply activityList(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seedArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject b = new JsonObject();
            for (String k : new String[] {"subject", "content", "imgUrl", "linkUrl", "createdTime"}) {
                b.addProperty(k, Common.str(n, k));
            }
            list.add(b);
        }
        return Reply.ok("查询成功").put("activity", list).put("activityName", "活动消息");
    }

    // ---- the driver's side, for tests: frames pushed on the ride websocket of the phone's sessions ----

    /** typeId 1: the driver's position. Returns how many sessions got it. */
    public static int driverAt(String phone, double lat, double lng) {
        JsonObject m = new JsonObject();
        m.addProperty("lat", String.valueOf(lat));
        m.addProperty("lng", String.valueOf(lng));
        return RideSocket.push(phone, frame("1", m));
    }

    /** typeId 2: the order's state (30 accepted .. 100 to pay) with the driver's position. */
    public static int rideStatus(String phone, String orderId, String status, double lat, double lng) {
        JsonObject m = new JsonObject();
        m.addProperty("orderId", orderId);
        m.addProperty("status", status);
        m.addProperty("lat", String.valueOf(lat));
        m.addProperty("lng", String.valueOf(lng));
        return RideSocket.push(phone, frame("2", m));
    }

    /** typeId 3: the order was cancelled (status, cancelType). */
    public static int rideCancelled(String phone, String orderId, String status, String cancelType) {
        JsonObject m = new JsonObject();
        m.addProperty("orderId", orderId);
        m.addProperty("status", status);
        m.addProperty("cancelType", cancelType);
        return RideSocket.push(phone, frame("3", m));
    }

    /** Websocket sessions open now / handshakes accepted since reset / drop them all (server side). */
    public static int socketsOpen() {
        return RideSocket.sessions().size();
    }

    public static int socketsOpened() {
        return RideSocket.opened();
    }

    public static void dropSockets() {
        RideSocket.dropAll();
    }

    /** A socket frame: {"typeId":..,"message":{..}} (the payload key the app reads). */
    private static String frame(String typeId, JsonObject message) {
        JsonObject f = new JsonObject();
        f.addProperty("typeId", typeId);
        f.add("message", message);
        return Reply.GSON.toJson(f);
    }
}
