/*
 * Each handler builds its reply from the seeded state and the request parameters, and register
 * maps the app's endpoint paths to them, with the "*.html" key serving any h5 page.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Start-up and home-screen endpoints: cities, splash ad, nav tabs, version check, location report,
 * billboard/ad popups, message dot, service phone, IM token.
 */
final class StartHandlers {
    private StartHandlers() {
    }

    static void register(Map<String, Handler> r) {
        r.put("/order-api/api/MiteSite/findAllCity.htm", StartHandlers::findAllCity);
        r.put("/order-api/api/MiteSite/getAdPagePic.htm", StartHandlers::splashAd);
        r.put("/order-api/web/nav/getShowNavs.htm", StartHandlers::navs);
        r.put("/order-api/api/version/newCheckVersion.htm", StartHandlers::checkVersion);
        r.put("/order-api/api/user/addCustomerLocate.htm", StartHandlers::addCustomerLocate);
        r.put("/order-api/web/activity/getShowActivities.htm", StartHandlers::showActivities);
        r.put("/order-api/api/activity/getRsActivityInfo.htm", StartHandlers::rsActivityInfo);
        r.put("/order-api/web/push/activityPoint.htm", StartHandlers::activityPoint);
        r.put("/order-api/web/push/pushList.htm", StartHandlers::pushList);
        r.put("/order-api/web/push/pushEdit.htm", StartHandlers::pushRead);
        r.put("/order-api/api/MerchantInfo/getMerchantHotTel.htm", StartHandlers::servicePhone);
        r.put("/order-api/api/MiteSite/getCityService.htm", StartHandlers::cityService);
        r.put("/rongCloudController/rongLogin.htm", StartHandlers::rongLogin);
        r.put("*.html", StartHandlers::h5Page);
    }

    /** CityListResult: list of {city, code} (open cities). */
    static Reply findAllCity(Request req, State state) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            Map<String, String> item = new LinkedHashMap<>();
            item.put("city", c.get("city").getAsString());
            item.put("code", c.get("code").getAsString());
            list.add(item);
        }
        return Reply.ok("查询成功").put("list", list);
    }

    /** BannerInfo (StringMap): data {id, pic_url}. Params size ("WxH"), clientType. */
    static Reply splashAd(Request req, State state) {
        if (!req.has("size")) return Reply.fail("缺少参数 size");
        JsonObject ad = state.seedObject("splashAd");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", ad.get("id").getAsString());
        data.put("pic_url", ad.get("pic_url").getAsString() + "?size=" + req.p("size"));
        return Reply.ok("查询成功").put("data", data);
    }

    /**
     * ItemListResult: itemList of ServiceConfig {serviceKey, service, content} for the city
     * (cityName; seed navs without "cities" show everywhere).
     */
    static Reply navs(Request req, State state) {
        String city = req.p("cityName");
        JsonArray items = new JsonArray();
        for (JsonElement e : state.seedArray("navs")) {
            JsonObject n = e.getAsJsonObject();
            if (n.has("cities") && !city.isEmpty()) {
                boolean shown = false;
                for (JsonElement c : n.getAsJsonArray("cities")) {
                    if (Common.sameCity(c.getAsString(), city)) shown = true;
                }
                if (!shown) continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("serviceKey", n.get("serviceKey").getAsString());
            item.addProperty("service", n.get("service").getAsString());
            item.addProperty("content", n.get("content").getAsString());
            items.add(item);
        }
        return Reply.ok("查询成功").put("itemList", items);
    }

    /**
     * VersionResponse: data {updateType "0" none / "1" optional / "2" forced, versionName,
     * downloadUrl, content}. Params version, client_type. Only a newer server version is offered.
     */
    static Reply checkVersion(Request req, State state) {
        String client = req.has("version") ? req.p("version") : req.p("ver");
        if (client.isEmpty()) return Reply.fail("缺少参数 version");
        JsonObject v = state.seedObject("appVersion");
        String latest = state.latestVersion();
        boolean newer = compareVersions(latest, client) > 0;
        JsonObject data = new JsonObject();
        data.addProperty("updateType", newer ? state.updateType() : "0");
        data.addProperty("versionName", newer ? latest : client);
        data.addProperty("downloadUrl", newer ? v.get("downloadUrl").getAsString() : "");
        data.addProperty("content", newer ? v.get("content").getAsString() : "");
        return Reply.ok(newer ? "发现新版本" : "当前已是最新版本").put("data", data);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr0(x[i]) : 0;
            int q = i < y.length ? parseIntOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseIntOr0(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Location report (GET; customerId, phone, city, lat, lng, deviceToken[, locateType]).
     * Answers which open city the point is in: data {city, code, served}.
     */
    static Reply addCustomerLocate(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (!req.has("lat") || !req.has("lng")) return Reply.fail("缺少定位信息");
        double lat = req.doubleParam("lat", 0);
        double lng = req.doubleParam("lng", 0);
        JsonObject byName = req.has("city") ? Common.city(state, req.p("city")) : null;
        JsonObject nearest = Common.nearestCity(state, lat, lng);
        boolean served = byName != null
                || Common.distanceKm(lat, lng, nearest.get("lat").getAsDouble(), nearest.get("lng").getAsDouble()) < 80;
        JsonObject city = byName != null ? byName : nearest;
        JsonObject data = new JsonObject();
        data.addProperty("city", served ? city.get("city").getAsString() : req.p("city"));
        data.addProperty("code", served ? city.get("code").getAsString() : "");
        data.addProperty("served", served);
        return Reply.ok("上报成功").put("data", data);
    }

    /** NoticeList (billboard popup): showTop, list of {subject, imgUrl, imgUrlExt1, linkUrl} for cityName. */
    static Reply showActivities(Request req, State state) {
        String city = req.p("cityName");
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seedArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!city.isEmpty() && n.has("city") && !Common.sameCity(n.get("city").getAsString(), city)) continue;
            list.add(n.deepCopy());
        }
        return Reply.ok("查询成功").put("showTop", list.size() > 0 ? 1 : 0).put("list", list);
    }

    /** ActivityBanner (ad popup after paying): imgUrl, activityAddress. */
    static Reply rsActivityInfo(Request req, State state) {
        JsonObject b = state.seedObject("activityBanner");
        return Reply.ok("查询成功")
                .put("imgUrl", b.get("imgUrl").getAsString())
                .put("activityAddress", b.get("activityAddress").getAsString());
    }

    /** ActivityPushResult (message dot): pushMsgRow = unread count, activity = newest Banner2. */
    static Reply activityPoint(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonArray notices = state.seedArray("notices");
        Reply r = Reply.ok("查询成功").put("pushMsgRow", state.unreadMessages());
        if (notices.size() > 0) {
            JsonObject n = notices.get(0).getAsJsonObject();
            JsonObject act = new JsonObject();
            act.addProperty("subject", Common.str(n, "subject"));
            act.addProperty("content", Common.str(n, "content"));
            act.addProperty("imgUrl", Common.str(n, "imgUrl"));
            act.addProperty("linkUrl", Common.str(n, "linkUrl"));
            act.addProperty("createdTime", Common.str(n, "createdTime"));
            r.put("activity", act);
        }
        return r;
    }

    /** PushMessagePage: list of {title, message, pushTime}, paged by pageNo/pageSize. */
    static Reply pushList(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonArray all = state.seedArray("pushMessages");
        int size = Math.max(1, req.intParam("pageSize", 10));
        int page = Math.max(1, req.intParam("pageNo", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i).deepCopy());
        int pages = (all.size() + size - 1) / size;
        return Reply.ok("查询成功").put("list", list).put("currentPage", page).put("pageCount", pages)
                .put("pushMsgName", "系统消息");
    }

    /** Marks the messages read: the dot goes away. */
    static Reply pushRead(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        state.setUnreadMessages(0);
        return Reply.ok("已读");
    }

    /** ServicePhoneResponse: the number under the three names the screens read (phone, servicePhone, tel). */
    static Reply servicePhone(Request req, State state) {
        String phone = state.seedString("servicePhone");
        return Reply.ok("查询成功").put("servicePhone", phone).put("phone", phone).put("tel", phone);
    }

    /** ServiceListResult: list of ServiceInfo for cityName. */
    static Reply cityService(Request req, State state) {
        JsonObject city = Common.requestCity(req, state);
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seedArray("cityServices")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("cityName", city.get("city").getAsString());
            list.add(s);
        }
        return Reply.ok("查询成功").put("list", list);
    }

    /** LoginResult (IM token, scsapi host): isTrue, user {imToken, imUserId}. Params userType, userId, app_key. */
    static Reply rongLogin(Request req, State state) {
        String userId = req.p("userId");
        State.Account a = state.accountById(userId);
        if (a == null) return Reply.fail("用户不存在");
        JsonObject user = new JsonObject();
        user.addProperty("imToken", "im-" + State.md5("im" + a.customerId).substring(0, 16));
        user.addProperty("imUserId", "u" + a.customerId);
        return Reply.ok("查询成功").put("isTrue", true).put("user", user);
    }

    /**
     * A page of the h5 hosts (h5/preh5/www .carshare.example, any *.html path): a small page named
     * by its path, with links that call the app's bridge (jsObject) the way the real pages do.
     */
    static Reply h5Page(Request req, State state) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + name + "</title></head><body>"
                + "<h1>" + req.host + req.path + "</h1>"
                + "<p><a href=\"javascript:jsObject.goSetting()\">设置</a></p>"
                + "<p><a href=\"javascript:jsObject.goLogin()\">登录</a></p>"
                + "<p><a href=\"javascript:jsObject.closeHtml()\">关闭</a></p>"
                + "</body></html>");
    }
}
