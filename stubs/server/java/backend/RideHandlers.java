package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ride hailing, message centre, IM, customer service and call-centre endpoints.
 */
public final class RideHandlers {
    private RideHandlers() {
    }

    /** Ride orders by orderId (seed "rideOrders"; evaluateType 0 until rated). */
    private static Map<String, JsonObject> rideOrders = new LinkedHashMap<>();
    /** Ride coupons (seed "rideCoupons"; status 1 usable, 2 used). */
    private static List<JsonObject> rideCoupons = new ArrayList<>();
    /** Ratings sent for ride orders, by orderId. */
    private static Map<String, JsonObject> evaluations = new LinkedHashMap<>();
    /** IM groups by groupId (seed "imGroups"): groupName, groupHeadPicUrl, members (IM user ids). */
    private static Map<String, JsonObject> imGroups = new LinkedHashMap<>();
    /** Call-centre queues (seed "callQueues"): qname, countCalls. */
    private static Map<String, Integer> callQueues = new LinkedHashMap<>();
    private static boolean loaded;

    static void register(Map<String, Handler> r) {
        r.put("/order-api/web/push/activityList.htm", RideHandlers::activityList);
        r.put("/ecar-api/api/driver/driverDetail.htm", RideHandlers::driverDetail);
        r.put("/ecar-api/api/evaluate/addEvaluate.htm", callersOrder(RideHandlers::addEvaluate));
        r.put("/ecar-api/api/coupon/getCouponsForOrder.htm", callersOrder(RideHandlers::couponsForOrder));
        r.put("/ecar-api/api/coupon/getCustomerCoupon.htm", RideHandlers::customerCoupons);
        r.put("/ecar-api/api/orderPay/orderPayDetail.htm", callersOrder(RideHandlers::orderPayDetail));
        r.put("/ecar-api/api/orderPay/preOrder.htm", callersOrder(RideHandlers::preOrder));
        r.put("/ecar-api/api/orderPay/payOrderByCoupon.htm", callersOrder(RideHandlers::payByCoupon));
        r.put("/ecar-api/api/expenditure/pageList.htm", RideHandlers::rideHistory);
        r.put("/rongCloudController/findRongGroupInfo.htm", RideHandlers::findRongGroupInfo);
        r.put("/rongCloudController/findRongUserInfo.htm", RideHandlers::findRongUserInfo);
        r.put("/rongCloudController/quitGroup.htm", RideHandlers::quitGroup);
        r.put("/rongCloudController/findRongUsersGroupCount.htm", RideHandlers::findRongUsersGroupCount);
        r.put("/smartcrm_new/index.php", RideHandlers::callCenter);
        r.put("/ecar-api/api/orderPay/getCostEstimate.htm", RideHandlers::costEstimate);
        r.put("/ecar-api/api/order/addOrder.htm", RideHandlers::addOrder);
        r.put("/ecar-api/api/package/packageList.htm", RideHandlers::packageList);
        r.put("/order-api/api/userfeedback/findQuestion.htm", RideHandlers::findQuestion);
        r.put("/ecar-api/api/driverOrder/cancelOrder.htm", callersOrder(RideHandlers::cancelRideOrder));
        r.put("/ecar-api/api/expenditure/pickUpJudge.htm", RideHandlers::pickUpJudge);
        r.put("/ecar-api/api/order/haveUserOrder.htm", RideHandlers::haveUserOrder);
        r.put("/ecar-api/api/order/customerOrder.htm", callersOrder(RideHandlers::customerOrder));
        r.put("/ecar-api/api/expenditure/waitTime.htm", RideHandlers::waitTime);
        r.put("/ecar-api/api/car/nearCarInfo.htm", RideHandlers::nearCarInfo);
        r.put("/ecar-api/api/address/rideAddress.htm", RideHandlers::rideAddress);
        r.put("/ecar-api/api/city/getOpenCity.htm", RideHandlers::openCity);
    }

    /** Area state back to the seed (called from State.reset). */
    static synchronized void reset() {
        RideSocket.reset();
        rideOrders = new LinkedHashMap<>();
        rideCoupons = new ArrayList<>();
        evaluations = new LinkedHashMap<>();
        imGroups = new LinkedHashMap<>();
        callQueues = new LinkedHashMap<>();
        loaded = false;
    }

    /** Fills the maps from the seed the first time a handler needs them after a reset. */
    private static synchronized void load(State state) {
        if (loaded) return;
        loaded = true;
        for (JsonElement e : state.seedArray("rideOrders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            rideOrders.put(Common.str(o, "orderId"), o);
        }
        for (JsonElement e : state.seedArray("rideCoupons")) rideCoupons.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : state.seedArray("imGroups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            imGroups.put(Common.str(g, "groupId"), g);
        }
        for (JsonElement e : state.seedArray("callQueues")) {
            JsonObject q = e.getAsJsonObject();
            callQueues.put(Common.str(q, "qname"), q.get("countCalls").getAsInt());
        }
    }

    // ---- ride orders: driver, rating, coupons ----

    /** DepositResult: data {account (the driver), onlineCar (his car)} of seed "rideDrivers" by driverId. */
    static Reply driverDetail(Request req, State state) {
        if (Common.user(req, state) == null) return Reply.notLoggedIn();
        JsonObject d = driver(state, req.p("driverId"));
        if (d == null) return Reply.fail("司机不存在");
        JsonObject account = new JsonObject();
        account.addProperty("id", d.get("id").getAsInt());
        for (String k : new String[] {"name", "phone", "icon", "city"}) account.addProperty(k, Common.str(d, k));
        JsonObject car = new JsonObject();
        for (String k : new String[] {"carNumber", "carType", "color", "modle", "frontPhoto"}) car.addProperty(k, Common.str(d, k));
        car.addProperty("drivingLicenseDate", d.get("drivingLicenseDate").getAsLong());
        JsonObject data = new JsonObject();
        data.add("account", account);
        data.add("onlineCar", car);
        return Reply.ok("查询成功").put("data", data);
    }

    /** Start fee, per-km and per-minute price of the ride packages 1 快捷型, 2 舒适型, 3 商务型. */
    private static final double[][] PACKAGE_PRICES = {{8, 2.0, 0.3}, {12, 2.6, 0.4}, {16, 3.5, 0.6}};

    /** EmptyPayload: the caller's ride order, while not yet finished (status below 100), becomes cancelled (status 120). */
    static Reply cancelRideOrder(Request req, State state, State.Account a, JsonObject o) {
        synchronized (RideHandlers.class) {
            if (o.get("status").getAsInt() >= 100) return Reply.fail("行程已结束，不能取消");
            o.addProperty("status", 120);
        }
        return Reply.ok("取消成功");
    }

    /** HintResult: data {hint}: whether the caller's ride under way can be cancelled, and how (no driver yet, or with a reason). */
    static Reply pickUpJudge(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        JsonObject o = currentOrder(a);
        if (o == null) return Reply.fail("没有进行中的行程");
        int status = o.get("status").getAsInt();
        if (status >= 100) return Reply.fail("行程已结束，不能取消");
        JsonObject data = new JsonObject();
        data.addProperty("hint", status <= 30 ? "司机尚未接单，可直接取消" : "司机已接单，请选择取消原因");
        return Reply.ok("可以取消").put("data", data);
    }

    // ---- the ride tab: current order, nearby drivers, address history, open cities ----

    /** The caller's latest ride order still under way (status below 110 and not cancelled), or null. */
    private static synchronized JsonObject currentOrder(State.Account a) {
        JsonObject current = null;
        for (JsonObject o : rideOrders.values()) {
            int status = o.get("status").getAsInt();
            if (a.customerId.equals(Common.str(o, "customerId")) && status < 110) current = o;
        }
        return current;
    }

    /** OrderStatus: data {isOrder, orderId} of the caller's ride order under way. */
    static Reply haveUserOrder(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        JsonObject o = currentOrder(a);
        JsonObject data = new JsonObject();
        data.addProperty("isOrder", o != null);
        if (o != null) data.addProperty("orderId", Common.str(o, "orderId"));
        return Reply.ok("查询成功").put("data", data);
    }

    /**
     * DataDetailResult: data {onlineOrder {orderId, status, beginLocation, endLocation ("lng,lat")}, order (orderTime:
     * when the driver took it, else when it was placed), account/driver/driverInfo (the order's driver, once one took
     * it), onlineCar/car (his car)} of one order of the caller.
     */
    static Reply customerOrder(Request req, State state, State.Account a, JsonObject o) {
        JsonObject online = new JsonObject();
        online.addProperty("orderId", Common.str(o, "orderId"));
        online.addProperty("status", o.get("status").getAsInt());
        online.addProperty("beginLocation", Common.str(o, "boardindPoint"));
        online.addProperty("endLocation", Common.str(o, "arrivalPoint"));
        JsonObject order = new JsonObject();
        order.addProperty("orderId", Common.str(o, "orderId"));
        order.addProperty("status", o.get("status").getAsInt());
        JsonElement time = o.has("acceptTime") ? o.get("acceptTime") : o.get("createdTime");
        if (time != null) order.add("orderTime", time);
        order.addProperty("startAddress", Common.str(o, "boardind"));
        order.addProperty("endAddress", Common.str(o, "arrival"));
        JsonObject data = new JsonObject();
        data.add("onlineOrder", online);
        data.add("order", order);
        JsonObject d = driver(state, Common.str(o, "driverId"));
        if (d != null) {
            JsonObject account = new JsonObject();
            account.addProperty("driverId", Common.str(d, "id"));
            account.addProperty("name", Common.str(d, "name"));
            account.addProperty("phone", Common.str(d, "phone"));
            account.addProperty("photoUrl", Common.str(d, "icon"));
            JsonObject car = new JsonObject();
            car.addProperty("plateNumber", Common.str(d, "carNumber"));
            car.addProperty("modelName", Common.str(d, "modle"));
            car.addProperty("brand", Common.str(d, "modle"));
            car.addProperty("color", Common.str(d, "color"));
            car.addProperty("imageUrl", Common.str(d, "frontPhoto"));
            car.addProperty("carType", Common.str(d, "carType"));
            data.add("account", account);
            data.add("driver", account);
            data.add("driverInfo", account);
            data.add("onlineCar", car);
            data.add("car", car);
        }
        return Reply.ok("查询成功").put("data", data);
    }

    /** WaitTimeResult: data {waitTime}: the creation time (ms) of the caller's order still waiting for a driver, else "". */
    static Reply waitTime(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        JsonObject o = currentOrder(a);
        JsonObject data = new JsonObject();
        boolean waiting = o != null && o.get("status").getAsInt() < 30 && o.has("createdTime");
        data.addProperty("waitTime", waiting ? Common.str(o, "createdTime") : "");
        return Reply.ok("查询成功").put("data", data);
    }

    /** Drivers of seed "rideDrivers" within this many km of the point asked about. */
    private static final double NEARBY_KM = 5;

    /** ItemListResult: data [{driverId, lat, lng, level, distance (km)}] of the drivers near lat/lng, nearest first. */
    static Reply nearCarInfo(Request req, State state) {
        double lat = req.doubleParam("lat", 0);
        double lng = req.doubleParam("lng", 0);
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : state.seedArray("rideDrivers")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.has("lat")) continue;
            double km = Common.distanceKm(lat, lng, d.get("lat").getAsDouble(), d.get("lng").getAsDouble());
            if (km > NEARBY_KM) continue;
            JsonObject item = new JsonObject();
            item.addProperty("driverId", Common.str(d, "id"));
            item.addProperty("lat", Common.str(d, "lat"));
            item.addProperty("lng", Common.str(d, "lng"));
            item.addProperty("level", d.has("level") ? d.get("level").getAsInt() : 0);
            item.addProperty("distance", Math.round(km * 100) / 100.0);
            near.add(item);
        }
        near.sort((x, y) -> Double.compare(x.get("distance").getAsDouble(), y.get("distance").getAsDouble()));
        return Reply.ok("查询成功").put("data", near);
    }

    /**
     * ActivityOrderListResult: data [AddressInfo {city, addressName, fullAddress, lng, lat}] of the caller's
     * ride orders, newest first: type 1 their pickups, type 2 their destinations (orders without a point left out).
     */
    static Reply rideAddress(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        String type = req.p("type");
        if (!"1".equals(type) && !"2".equals(type)) return Reply.fail("地址类型错误");
        String prefix = "1".equals(type) ? "boardind" : "arrival";
        List<JsonObject> list = new ArrayList<>();
        synchronized (RideHandlers.class) {
            for (JsonObject o : rideOrders.values()) {
                String[] point = Common.str(o, prefix + "Point").split(",");
                if (!a.customerId.equals(Common.str(o, "customerId")) || point.length != 2) continue;
                JsonObject city = Common.city(state, Common.str(o, "cityCode"));
                JsonObject item = new JsonObject();
                item.addProperty("city", city == null ? "" : Common.str(city, "city"));
                item.addProperty("addressName", Common.str(o, prefix));
                item.addProperty("fullAddress", Common.str(o, prefix + "Full"));
                item.addProperty("lng", point[0]);
                item.addProperty("lat", point[1]);
                list.add(0, item);
            }
        }
        return Reply.ok("查询成功").put("data", list);
    }

    /** OpenCityResult: data [CityList {cityList [{city, code}]}]: the open cities of seed "cities" in one group. */
    static Reply openCity(Request req, State state) {
        JsonArray cities = new JsonArray();
        for (JsonElement e : state.seedArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("city", Common.str(c, "city"));
            item.addProperty("code", Common.str(c, "code"));
            cities.add(item);
        }
        JsonObject group = new JsonObject();
        group.add("cityList", cities);
        JsonArray data = new JsonArray();
        data.add(group);
        return Reply.ok("查询成功").put("data", data);
    }

    /** For tests: sets a ride order's status (e.g. 110 to finish it). */
    public static synchronized void setRideOrderStatus(State state, String orderId, int status) {
        load(state);
        rideOrders.get(orderId).addProperty("status", status);
    }

    /** Status of a ride order, for tests. */
    public static synchronized int rideOrderStatus(String orderId) {
        JsonObject o = rideOrders.get(orderId);
        return o == null ? -1 : o.get("status").getAsInt();
    }

    /** QuestionResult: data [{question, link}], the frequent questions of seed "faqs". */
    static Reply findQuestion(Request req, State state) {
        return Reply.ok("查询成功").put("data", state.seedArray("faqs"));
    }

    private static final String[] PACKAGE_NAMES = {"快捷型", "舒适型", "商务型"};

    /** PackageListResult: data [{packageInfo {id, name, carType, defaultKilometerPrice}}] of the three ride packages. */
    static Reply packageList(Request req, State state) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < PACKAGE_PRICES.length; i++) {
            JsonObject info = new JsonObject();
            info.addProperty("id", i + 1);
            info.addProperty("name", PACKAGE_NAMES[i]);
            info.addProperty("carType", i + 1);
            info.addProperty("defaultKilometerPrice", String.valueOf(PACKAGE_PRICES[i][1]));
            JsonObject item = new JsonObject();
            item.add("packageInfo", info);
            list.add(item);
        }
        return Reply.ok("查询成功").put("data", list);
    }

    /** OrderPriceResult: data {orderPriceInfo {totalFee}} from the package's prices, the kilometres and the minutes sent. */
    static Reply costEstimate(Request req, State state) {
        if (Common.user(req, state) == null) return Reply.notLoggedIn();
        int pkg = req.intParam("packageId", 0);
        if (pkg < 1 || pkg > PACKAGE_PRICES.length) return Reply.fail("车型不存在");
        double km = Double.parseDouble(req.p("kilometer").isEmpty() ? "0" : req.p("kilometer"));
        double minutes = Double.parseDouble(req.p("minute").isEmpty() ? "0" : req.p("minute"));
        double[] price = PACKAGE_PRICES[pkg - 1];
        JsonObject info = new JsonObject();
        info.addProperty("totalFee", Math.round((price[0] + price[1] * km + price[2] * minutes) * 100) / 100.0);
        JsonObject data = new JsonObject();
        data.add("orderPriceInfo", info);
        return Reply.ok("查询成功").put("data", data);
    }

    /** OrderIdResult: a new ride order of the caller (status 10, waiting for a driver). */
    static Reply addOrder(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        if (req.p("boardindPoint").isEmpty() || req.p("arrivalPoint").isEmpty()) return Reply.fail("请选择上车地点和目的地");
        synchronized (RideHandlers.class) {
            String orderId = "R" + (9001 + rideOrders.size());
            JsonObject o = new JsonObject();
            o.addProperty("orderId", orderId);
            o.addProperty("customerId", a.customerId);
            o.addProperty("status", 10);
            o.addProperty("evaluateType", 0);
            o.addProperty("totalMoney", 0.0);
            o.addProperty("createdTime", String.valueOf(System.currentTimeMillis()));
            for (String k : new String[] {"carType", "cityCode", "boardind", "boardindFull", "boardindPoint", "arrival", "arrivalFull", "arrivalPoint"}) o.addProperty(k, req.p(k));
            rideOrders.put(orderId, o);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", orderId);
            return Reply.ok("下单成功").put("data", data);
        }
    }

    /**
     * SimpleResult2: rates a finished ride order of the caller (status 100 to pay or 110 paid) once;
     * the three scores must be 1..5 and accountId, when sent, the order's driver.
     */
    static Reply addEvaluate(Request req, State state, State.Account a, JsonObject o) {
        int status = o.get("status").getAsInt();
        if (status < 100) return Reply.fail("行程未结束，暂不能评价");
        if (o.get("evaluateType").getAsInt() != 0) return Reply.fail("该订单已评价");
        // The history screen's detail has no driver id to send (the app then writes "null").
        String driverId = req.p("accountId");
        boolean noDriverId = driverId.isEmpty() || "null".equals(driverId);
        if (!noDriverId && !Common.str(o, "driverId").equals(driverId)) return Reply.fail("司机信息不符");
        JsonObject ev = new JsonObject();
        for (String k : new String[] {"totalService", "attitudeService", "carCondition"}) {
            int score = req.intParam(k, 0);
            if (score < 1 || score > 5) return Reply.fail("评分须在1到5之间");
            ev.addProperty(k, score);
        }
        ev.addProperty("userComment", req.p("userComment"));
        synchronized (RideHandlers.class) {
            evaluations.put(req.p("orderId"), ev);
            o.addProperty("evaluateType", 1);
        }
        return Reply.ok("评价成功");
    }

    /** DataListResult: the caller's usable ride coupons (status 1) whose threshold the order's money reaches. */
    static Reply couponsForOrder(Request req, State state, State.Account a, JsonObject o) {
        return rideCoupons(a, "1", o.get("totalMoney").getAsDouble());
    }

    /** DataListResult: the caller's ride coupons in the status asked for (1 usable). */
    static Reply customerCoupons(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        return rideCoupons(a, req.p("status"), Double.MAX_VALUE);
    }

    /** The caller's ride coupons in the status given whose threshold the money reaches. */
    private static synchronized Reply rideCoupons(State.Account a, String status, double money) {
        JsonArray list = new JsonArray();
        for (JsonObject c : rideCoupons) {
            if (!a.customerId.equals(Common.str(c, "customerId")) || !Common.str(c, "status").equals(status)) continue;
            if (money < c.get("fillBalance").getAsDouble()) continue;
            list.add(c.deepCopy());
        }
        return Reply.ok("查询成功").put("data", list);
    }

    /** The caller's usable ride coupon couponId whose threshold the money reaches, or null. */
    private static JsonObject usableCoupon(State.Account a, String couponId, double money) {
        for (JsonObject c : rideCoupons) {
            if (Common.str(c, "id").equals(couponId) && a.customerId.equals(Common.str(c, "customerId"))
                    && "1".equals(Common.str(c, "status")) && money >= c.get("fillBalance").getAsDouble()) return c;
        }
        return null;
    }

    /** Why the ride order can't be paid (only one of status 100, to pay, can), or null. */
    private static String notToPay(JsonObject o) {
        int status = o.get("status").getAsInt();
        return status < 100 ? "行程未结束，暂不能支付" : status >= 110 ? "该订单已支付" : null;
    }

    /**
     * PayResult: data {payInfo {isPaid 1 when the order is paid}, outTradeNo, payOrderNotifyByWechat/Alipay}:
     * an unpaid WeChat/Alipay trade (paymentType 2/1) of the ride order; a couponId must be the caller's usable coupon.
     */
    static Reply preOrder(Request req, State state, State.Account a, JsonObject o) {
        JsonObject payInfo = new JsonObject();
        JsonObject data = new JsonObject();
        data.add("payInfo", payInfo);
        synchronized (RideHandlers.class) {
            if (o.get("status").getAsInt() >= 110) {
                payInfo.addProperty("isPaid", 1);
                return Reply.ok("该订单已支付").put("data", data);
            }
            if (notToPay(o) != null) return Reply.fail(notToPay(o));
            if (!"1".equals(req.p("paymentType")) && !"2".equals(req.p("paymentType"))) return Reply.fail("请选择支付方式");
            if (usableCoupon(a, req.p("couponId"), o.get("totalMoney").getAsDouble()) == null && !req.p("couponId").isEmpty()) {
                return Reply.fail("优惠券不可用");
            }
            payInfo.addProperty("isPaid", 0);
            data.addProperty("outTradeNo", RentalHandlers.trade("N", a, Common.str(o, "orderId")));
        }
        String notify = "https://api.carshare.example/ecar-api/api/orderPay/notify/";
        data.addProperty("payOrderNotifyByWechat", notify + "wechat.htm");
        data.addProperty("payOrderNotifyByAlipay", notify + "alipay.htm");
        return Reply.ok("下单成功").put("data", data);
    }

    /** SimpleResult: settles the caller's ride order to pay with their usable coupon (couponId), sent when it covers the fare; both are marked. */
    static Reply payByCoupon(Request req, State state, State.Account a, JsonObject o) {
        synchronized (RideHandlers.class) {
            if (notToPay(o) != null) return Reply.fail(notToPay(o));
            double fare = o.get("totalMoney").getAsDouble();
            JsonObject c = usableCoupon(a, req.p("couponId"), fare);
            if (c == null && !req.p("couponId").isEmpty()) return Reply.fail("优惠券不可用");
            if ((c == null ? 0 : c.get("balance").getAsDouble()) < fare - 0.005) return Reply.fail("优惠券不足以抵扣车费，请在线支付");
            if (c != null) c.addProperty("status", 2);
            o.addProperty("couponId", req.p("couponId"));
            o.addProperty("status", 110);
        }
        return Reply.ok("支付成功");
    }

    /** OrderResult: data {orderStatus, drivenDistance, drivenMin, priceInfo {totalPrice}} of one ride order of the caller. */
    static Reply orderPayDetail(Request req, State state, State.Account a, JsonObject o) {
        JsonObject price = new JsonObject();
        price.addProperty("totalPrice", o.get("totalMoney").getAsDouble());
        JsonObject data = new JsonObject();
        data.addProperty("orderStatus", o.get("status").getAsInt());
        data.addProperty("drivenDistance", o.has("drivenDistance") ? o.get("drivenDistance").getAsDouble() : 0);
        data.addProperty("drivenMin", o.has("drivenMin") ? o.get("drivenMin").getAsInt() : 0);
        data.add("priceInfo", price);
        return Reply.ok("查询成功").put("data", data);
    }

    /** TransferResult: data {result (one page of the caller's ride orders, newest first), totalPages} by pageNo/pageSize. */
    static Reply rideHistory(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        synchronized (RideHandlers.class) {
            for (JsonObject o : rideOrders.values()) {
                if (a.customerId.equals(Common.str(o, "customerId"))) mine.add(0, o);
            }
        }
        int size = Math.max(1, Integer.parseInt(req.p("pageSize") == null ? "10" : req.p("pageSize")));
        int page = Math.max(1, Integer.parseInt(req.p("pageNo") == null ? "1" : req.p("pageNo")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject o = mine.get(i);
            JsonObject item = new JsonObject();
            for (String k : new String[] {"orderId", "boardind", "arrival", "boardindPoint", "arrivalPoint", "cityCode"}) {
                if (o.has(k)) item.addProperty(k, Common.str(o, k));
            }
            item.addProperty("orderStatus", o.get("status").getAsInt());
            item.addProperty("evaluateType", o.has("evaluateType") ? o.get("evaluateType").getAsInt() : 0);
            item.addProperty("totalMoney", Common.str(o, "totalMoney"));
            for (String k : new String[] {"carType", "createdTime", "startTime", "endTime", "drivenDistance"}) {
                if (o.has(k)) item.add(k, o.get(k));
            }
            result.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("totalPages", (mine.size() + size - 1) / size);
        return Reply.ok("查询成功").put("data", data);
    }

    private static JsonObject driver(State state, String driverId) {
        for (JsonElement e : state.seedArray("rideDrivers")) {
            JsonObject d = e.getAsJsonObject();
            if (Common.str(d, "id").equals(driverId)) return d;
        }
        return null;
    }

    // ---- IM (scsapi host): the app's groups and users; IM user id "u" + customerId ----

    /** GroupResult: group {groupName, groupHeadPicUrl}. */
    static Reply findRongGroupInfo(Request req, State state) {
        load(state);
        JsonObject g = imGroups.get(req.p("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        JsonObject group = new JsonObject();
        group.addProperty("groupName", Common.str(g, "groupName"));
        group.addProperty("groupHeadPicUrl", Common.str(g, "groupHeadPicUrl"));
        return Reply.ok("查询成功").put("group", group);
    }

    /** UserProfile: user {nickName, headPicUrl} of the account behind the IM user id. */
    static Reply findRongUserInfo(Request req, State state) {
        State.Account a = imAccount(state, req.p("rongUserId"));
        if (a == null) return Reply.fail("用户不存在");
        JsonObject user = new JsonObject();
        user.addProperty("nickName", a.nickName);
        user.addProperty("headPicUrl", a.icon);
        return Reply.ok("查询成功").put("user", user);
    }

    /** QuitGroupResult: takes the user out of the group; the IM token must be the user's (see rongLogin). */
    static Reply quitGroup(Request req, State state) {
        load(state);
        String userId = req.p("rongUserId");
        State.Account a = imAccount(state, userId);
        if (a == null || !imToken(a).equals(req.p("rongUserToken"))) return Reply.fail("用户验证失败");
        synchronized (RideHandlers.class) {
            JsonObject g = imGroups.get(req.p("groupId"));
            if (g == null) return Reply.fail("群组不存在");
            JsonArray members = g.getAsJsonArray("members");
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getAsString().equals(userId)) {
                    members.remove(i);
                    return Reply.ok("已退出群组");
                }
            }
        }
        return Reply.fail("不在该群组中");
    }

    /** UserInfoResult: user {groupCount} = how many groups the IM user is in. */
    static Reply findRongUsersGroupCount(Request req, State state) {
        load(state);
        String userId = req.p("rongUserId");
        if (imAccount(state, userId) == null) return Reply.fail("用户不存在");
        int count = 0;
        synchronized (RideHandlers.class) {
            for (JsonObject g : imGroups.values()) {
                for (JsonElement m : g.getAsJsonArray("members")) if (m.getAsString().equals(userId)) count++;
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("groupCount", String.valueOf(count));
        return Reply.ok("查询成功").put("user", user);
    }

    private static State.Account imAccount(State state, String imUserId) {
        return imUserId.startsWith("u") ? state.accountById(imUserId.substring(1)) : null;
    }

    /** The IM token rongLogin gives this account. */
    public static String imToken(State.Account a) {
        return "im-" + State.md5("im" + a.customerId).substring(0, 16);
    }

    // ---- call centre (callcenter host, port 10080) ----

    /** m=api&a=getqueueStatusv2: the queues with their waiting calls, as "json" and "list" (QueueStatusResult). */
    static Reply callCenter(Request req, State state) {
        if (!"api".equals(req.p("m")) || !"getqueueStatusv2".equals(req.p("a"))) return Reply.fail("未知的接口");
        load(state);
        List<JsonObject> queues = new ArrayList<>();
        synchronized (RideHandlers.class) {
            for (Map.Entry<String, Integer> q : callQueues.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("qname", q.getKey());
                o.addProperty("countCalls", q.getValue());
                queues.add(o);
            }
        }
        return Reply.ok("查询成功").put("json", queues).put("list", queues);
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

    // ---- for tests: the rating a ride order got, group members, calls waiting in a queue ----

    public static synchronized JsonObject evaluation(String orderId) {
        return evaluations.get(orderId);
    }

    public static synchronized List<String> groupMembers(State state, String groupId) {
        load(state);
        List<String> ids = new ArrayList<>();
        JsonObject g = imGroups.get(groupId);
        if (g != null) for (JsonElement m : g.getAsJsonArray("members")) ids.add(m.getAsString());
        return ids;
    }

    public static synchronized void callsWaiting(State state, String qname, int count) {
        load(state);
        callQueues.put(qname, count);
    }

    // ---- the driver's side, for tests: frames pushed on the ride websocket of the phone's sessions ----

    /** typeId 1: the driver's position. Returns how many sessions got it. */
    public static int driverAt(String phone, double lat, double lng) {
        JsonObject m = new JsonObject();
        m.addProperty("lat", String.valueOf(lat));
        m.addProperty("lng", String.valueOf(lng));
        return RideSocket.push(phone, frame("1", m));
    }

    /**
     * typeId 2: the driver moves the order on (40 taken .. 100 to pay): the order gets the status and the driver (and,
     * the first time, the time he took it), then the order's customer gets the frame with the driver's position.
     */
    public static int rideStatus(State state, String driverId, String orderId, int status, double lat, double lng) {
        load(state);
        String customerId;
        synchronized (RideHandlers.class) {
            JsonObject o = rideOrders.get(orderId);
            o.addProperty("status", status);
            o.addProperty("driverId", driverId);
            if (!o.has("acceptTime")) o.addProperty("acceptTime", System.currentTimeMillis());
            customerId = Common.str(o, "customerId");
        }
        JsonObject m = new JsonObject();
        m.addProperty("orderId", orderId);
        m.addProperty("status", String.valueOf(status));
        m.addProperty("lat", String.valueOf(lat));
        m.addProperty("lng", String.valueOf(lng));
        return RideSocket.push(state.accountById(customerId).phone, frame("2", m));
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

    /** An endpoint about one ride order of the caller. */
    private interface OrderHandler {
        Reply handle(Request req, State state, State.Account a, JsonObject order);
    }

    /** The endpoint answers for the signed-in caller and the ride order the request names, when it is the caller's. */
    private static Handler callersOrder(OrderHandler h) {
        return (req, state) -> {
            State.Account a = Common.user(req, state);
            if (a == null) return Reply.notLoggedIn();
            load(state);
            JsonObject o;
            synchronized (RideHandlers.class) {
                o = rideOrders.get(req.p("orderId"));
            }
            if (o == null || !a.customerId.equals(Common.str(o, "customerId"))) return Reply.fail("订单不存在");
            return h.handle(req, state, a, o);
        };
    }
}
