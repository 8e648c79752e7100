package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Ride hailing, message centre, IM, customer service and call-centre endpoints.
 */
final class RideHandlers {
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
}
