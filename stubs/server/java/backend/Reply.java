package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A reply in the envelope the app parses (model.BaseResponse):
 * {"msg":{"success":..,"code":..,"info":..}, ...fields of the reply class}.
 * Code 1 is the app's "request handled" code (callback.StatusCodes.successCode); failures use 1 too
 * unless a screen reacts to a specific code (4 = not logged in, 10010 = order in progress, ...).
 */
final class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject body = new JsonObject();
    final JsonObject msg = new JsonObject();
    int status = 200;
    /** Car-control replies leave the charset out: those screens re-decode the text themselves. */
    boolean withCharset = true;
    /** A page of the h5 hosts: sent as text/html instead of the envelope. */
    String html;

    private Reply(boolean success, int code, String info) {
        msg.addProperty("success", success);
        msg.addProperty("code", code);
        msg.addProperty("info", info);
        body.add("msg", msg);
    }

    static Reply ok(String info) {
        return new Reply(true, 1, info);
    }

    static Reply ok() {
        return ok("操作成功");
    }

    static Reply fail(String info) {
        return new Reply(false, 1, info);
    }

    static Reply fail(int code, String info) {
        return new Reply(false, code, info);
    }

    static Reply notLoggedIn() {
        return new Reply(false, 4, "登录已失效，请重新登录");
    }

    static Reply notFound(String path) {
        Reply r = new Reply(false, 404, "no such endpoint: " + path);
        r.status = 404;
        return r;
    }

    /** Adds a top-level field beside msg; values go through Gson (maps, lists, JsonElements, primitives). */
    Reply put(String key, Object value) {
        body.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return this;
    }

    /** Adds a field inside msg (ResponseMsg also has Order, carID, deviceNO). */
    Reply msgField(String key, String value) {
        msg.addProperty(key, value);
        return this;
    }

    static Reply html(String page) {
        Reply r = ok();
        r.html = page;
        return r;
    }

    Reply noCharset() {
        withCharset = false;
        return this;
    }

    boolean success() {
        return msg.get("success").getAsBoolean();
    }

    String json() {
        return GSON.toJson(body);
    }
}
