/*
 * Maps request paths to handlers for charge piles and parking spaces, and keeps every order in
 * memory in static collections that reset() clears and the static initializer fills on class load.
 * Charge orders come from newChargeOrder (未结算) or reservePile (已预约), each needing an idle port and
 * a contract marked read through signContract. The control command 0 starts one, and 2 stops it
 * through stopCharging, which derives energy and fees and sets 待付费 for payChargeByBalance or
 * chargeTrade to settle. lockSpace holds one free space per customer in takenSpaces until
 * leaveSpace releases it. Ids for both order kinds come from the one nextId counter, and changes
 * to the shared state happen under the class monitor.
 */
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Charging and parking endpoints: stations, piles and ports, charging orders, parking lots and spaces, their payments and history.
 * (Charge sites and parking lots on the map: RentalHandlers.) State: the port in use per order,
 * charge orders and park bookings, kept here and reset from State.reset().
 */
final class ChargeParkHandlers {
    private ChargeParkHandlers() {
    }

    /** The piles' own control server (ChargePileInfo.chargeControllerSystemServer, OrderItem.controlUrl). */
    static final String CONTROL_PATH = "/order-api/api/charge/chargeControl.htm";
    static final String CONTROL_URL = "https://api.carshare.example" + CONTROL_PATH;
    static final int PAGE_SIZE = 7;
    /** Minutes a locked parking space is held. */
    static final int LOCK_MINUTES = 15;

    private static final Map<String, JsonObject> chargeOrders = new LinkedHashMap<>();
    private static final Map<String, JsonObject> parkOrders = new LinkedHashMap<>();
    /** "lotId/spaceId" of the spaces taken by a booking. */
    private static final Set<String> takenSpaces = new HashSet<>();
    /** "customerId/merchantId" of the contracts read. */
    private static final Set<String> readContracts = new HashSet<>();
    private static int nextId;

    static synchronized void reset() {
        chargeOrders.clear();
        parkOrders.clear();
        takenSpaces.clear();
        readContracts.clear();
        nextId = 700001;
    }

    static {
        reset();
    }

    static void register(Map<String, Handler> r) {
        r.put("/order-api/api/charge/judgePortIsUseing.htm", ChargeParkHandlers::pile);
        r.put("/order-api/api/agreement/findMerchantAgreement.htm", ChargeParkHandlers::contract);
        r.put("/order-api/api/charge/newChargeOrderService.htm", ChargeParkHandlers::newChargeOrder);
        r.put(CONTROL_PATH, ChargeParkHandlers::chargeControl);
        r.put("/order-api/api/charge/currentOrderList.htm", ChargeParkHandlers::currentChargeOrders);
        r.put("/order-api/api/charge/judgeOrderStatus.htm", ChargeParkHandlers::mayStartOrder);
        r.put("/order-api/api/charge/newCancleOrder.htm", ChargeParkHandlers::cancelChargeOrder);
        r.put("/order-api/api/park/parkInfor.htm", ChargeParkHandlers::parkSpaces);
        r.put("/order-api/api/park/bookForLock.htm", ChargeParkHandlers::lockSpace);
        r.put("/order-api/api/park/findCurrentRecord.htm", ChargeParkHandlers::currentPark);
        r.put("/order-api/api/park/parkOrderList.htm", ChargeParkHandlers::parkHistory);
        r.put("/order-api/api/park/parkOrderInfo.htm", ChargeParkHandlers::parkOrderInfo);
        r.put("/order-api/api/charge/stakeList.htm", ChargeParkHandlers::pileList);
        r.put("/order-api/api/charge/stakeInfo.htm", ChargeParkHandlers::pileDetail);
        r.put("/order-api/api/charge/orderForStakeList.htm", ChargeParkHandlers::reservePile);
        r.put("/order-api/api/charge/orderDetailForStake.htm", ChargeParkHandlers::chargeOrderDetail);
        r.put("/order-api/api/stake/changeNewStakeOrderChargeWithBalance.htm", ChargeParkHandlers::payChargeByBalance);
        r.put("/order-api/api/stake/addNewAlipayRecordWithBalance.htm", ChargeParkHandlers::chargeTrade);
        r.put("/order-api/api/charge/historyOrderList.htm", ChargeParkHandlers::chargeHistory);
        r.put("/order-api/api/park/getParkingOrderInfo.htm", ChargeParkHandlers::parkingPrice);
        r.put("/order-api/api/park/checkOrderStatus.htm", ChargeParkHandlers::spaceStatus);
    }

    // ------------------------------------------------------------------ charging

    private static JsonObject findPile(State state, String factoryNo, JsonObject[] station) {
        for (JsonElement s : state.seedArray("chargeStations")) {
            for (JsonElement p : s.getAsJsonObject().getAsJsonArray("piles")) {
                if (Common.str(p.getAsJsonObject(), "factoryNo").equals(factoryNo)) {
                    station[0] = s.getAsJsonObject();
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A port is busy when the seed says so or a charge order that is not finished holds it. */
    static synchronized boolean portIdle(JsonObject pile, JsonObject port) {
        if (!port.get("idle").getAsBoolean()) return false;
        for (JsonObject o : chargeOrders.values()) {
            if (Common.str(o, "factoryNo").equals(Common.str(pile, "factoryNo"))
                    && Common.str(o, "portName").equals(Common.str(port, "name"))
                    && !"已付费".equals(Common.str(o, "orderStatus")) && !"已取消".equals(Common.str(o, "orderStatus"))) {
                return false;
            }
        }
        return true;
    }

    /** The pile's ports {id, name, grooveNo, portorder, pos, memo, currents, merchantId, idle, status 空闲/占用}. */
    private static JsonArray portList(JsonObject station, JsonObject pile) {
        JsonArray ports = new JsonArray();
        int i = 0;
        for (JsonElement e : pile.getAsJsonArray("ports")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", Common.str(p, "id"));
            o.addProperty("name", Common.str(p, "name"));
            o.addProperty("grooveNo", Common.str(p, "grooveNo"));
            o.addProperty("portorder", String.valueOf(i + 1));
            o.addProperty("pos", i++ % 2 == 0 ? "左" : "右");
            o.addProperty("memo", "七插");
            o.addProperty("currents", Common.str(pile, "power") + "kW");
            o.addProperty("merchantId", Common.str(station, "merchantId"));
            o.addProperty("idle", portIdle(pile, p));
            o.addProperty("status", portIdle(pile, p) ? "空闲" : "占用");
            ports.add(o);
        }
        return ports;
    }

    /** ChargePileInfo: map {pile, control server, portList}. */
    static Reply pile(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject[] station = new JsonObject[1];
        JsonObject pile = findPile(state, req.p("factoryNo"), station);
        if (pile == null) return Reply.fail("未找到该充电桩");
        JsonObject map = new JsonObject();
        map.addProperty("factoryNo", Common.str(pile, "factoryNo"));
        map.addProperty("deviceNo", Common.str(pile, "deviceNo"));
        map.addProperty("name", Common.str(pile, "name"));
        map.addProperty("groupNo", "G" + Common.str(station[0], "id"));
        map.addProperty("siteCode", Common.str(station[0], "siteCode"));
        map.addProperty("chargeControllerSystemServer", CONTROL_URL);
        map.add("portList", portList(station[0], pile));
        return Reply.ok("查询成功").put("map", map);
    }

    /** ContractInfo2: isRead "yes"/"no" of the merchant's contract for this user. */
    static Reply contract(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (!req.has("merchantId")) return Reply.fail("商户不存在");
        boolean read;
        synchronized (ChargeParkHandlers.class) {
            read = readContracts.contains(a.customerId + "/" + req.p("merchantId"));
        }
        return Reply.ok("查询成功").put("contractNO", "HT" + req.p("merchantId")).put("isRead", read ? "yes" : "no");
    }

    /** Marks the merchant's contract read by the user (the contract screen's agreement). */
    static synchronized void signContract(String customerId, String merchantId) {
        readContracts.add(customerId + "/" + merchantId);
    }

    /** A charge order on the chosen port (factoryNo, chargePara = port name, merchantId): 未结算 until stopped. */
    static Reply newChargeOrder(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject[] station = new JsonObject[1];
        JsonObject pile = findPile(state, req.p("factoryNo"), station);
        if (pile == null) return Reply.fail("未找到该充电桩");
        JsonObject port = null;
        for (JsonElement e : pile.getAsJsonArray("ports")) {
            if (Common.str(e.getAsJsonObject(), "name").equals(req.p("chargePara"))) port = e.getAsJsonObject();
        }
        if (port == null) return Reply.fail("请选择充电口");
        if (!portIdle(pile, port)) return Reply.fail("该充电口正在使用");
        synchronized (ChargeParkHandlers.class) {
            if (!readContracts.contains(a.customerId + "/" + req.p("merchantId"))) return Reply.fail("请先阅读并同意商户协议");
            newOrder(a, station[0], pile, port, "未结算");
        }
        return Reply.ok("下单成功");
    }

    /**
     * The pile's control server: data = JSON {IsOverComputeCost, CtrlOrderType 0 start / 2 stop,
     * BookingNo, FactoryNo, GrooveNo, ControlKey, ...}. Keys are read as the stop command writes
     * them; a command without them is refused. Reply without a charset.
     */
    static Reply chargeControl(Request req, State state) {
        return chargeControlInner(req, state).noCharset();
    }

    private static Reply chargeControlInner(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject data;
        try {
            data = JsonParser.parseString(req.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("指令格式错误");
        }
        for (String key : new String[] {"IsOverComputeCost", "CtrlOrderType", "FactoryNo", "GrooveNo", "ControlKey"}) {
            if (!data.has(key)) return Reply.fail("指令格式错误: " + key);
        }
        String type = Common.str(data, "CtrlOrderType");
        synchronized (ChargeParkHandlers.class) {
            JsonObject o = null;
            for (JsonObject c : chargeOrders.values()) {
                if (a.customerId.equals(Common.str(c, "customerId"))
                        && Common.str(c, "factoryNo").equals(Common.str(data, "FactoryNo"))
                        && Common.str(c, "grooveNo").equals(Common.str(data, "GrooveNo"))
                        && ("未结算".equals(Common.str(c, "orderStatus")) || "已预约".equals(Common.str(c, "orderStatus")))) {
                    o = c;
                }
            }
            if (o == null) return Reply.fail("没有该充电口的充电订单");
            if ("0".equals(type)) {
                o.addProperty("orderStatus", "未结算");
                o.addProperty("started", true);
                o.addProperty("startTime", State.now());
                return Reply.ok("充电已开始");
            }
            if ("2".equals(type)) {
                if ("已预约".equals(Common.str(o, "orderStatus"))) return Reply.fail("充电尚未开始");
                stopCharging(o);
                return Reply.ok("充电已结束");
            }
            return Reply.fail("不支持的指令");
        }
    }

    /**
     * Ends the charge now (待付费): the energy is the pile's power over the whole minutes charged,
     * the fees that energy at the station's price (electricity) and serverPrice (service), the parking
     * fee the station's parkingPrice an hour over those minutes.
     */
    private static void stopCharging(JsonObject o) {
        o.addProperty("endTime", State.now());
        o.addProperty("orderStatus", "待付费");
        long minutes = minutesBetween(Common.str(o, "startTime"), Common.str(o, "endTime"));
        double energy = Math.round(amount(o, "power") * minutes / 60.0 * 100) / 100.0;
        o.addProperty("electricQuantity", String.format("%.2f", energy));
        o.addProperty("electricityFee", String.format("%.2f", energy * amount(o, "price")));
        o.addProperty("serviceFee", String.format("%.2f", energy * amount(o, "serverPrice")));
        o.addProperty("parkingFee", String.format("%.2f", amount(o, "parkingPrice") * minutes / 60.0));
    }

    /** ParkingListResponse: the user's charge orders not yet paid nor cancelled, newest first. */
    static Reply currentChargeOrders(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonArray list = new JsonArray();
        synchronized (ChargeParkHandlers.class) {
            List<JsonObject> all = new ArrayList<>(chargeOrders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i);
                String s = Common.str(o, "orderStatus");
                if (a.customerId.equals(Common.str(o, "customerId")) && !"已付费".equals(s) && !"已取消".equals(s)) {
                    JsonObject c = o.deepCopy();
                    c.addProperty("currentTime", State.now());
                    list.add(c);
                }
            }
        }
        return Reply.ok("查询成功").put("list", list).put("currentPage", 1).put("pageCount", 1);
    }

    /** BaseResponse: whether the reserved order may start charging (own order, still 已预约). */
    static synchronized Reply mayStartOrder(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownChargeOrder(a, req.p("orderId"));
        if (o == null) return Reply.fail("订单不存在");
        if (!"已预约".equals(Common.str(o, "orderStatus"))) return Reply.fail("该订单不能开始充电");
        return Reply.ok("可以开始充电");
    }

    /** BaseResponse: cancels the own reserved (not started) order. */
    static synchronized Reply cancelChargeOrder(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownChargeOrder(a, req.p("orderId"));
        if (o == null) return Reply.fail("订单不存在");
        if (!"已预约".equals(Common.str(o, "orderStatus"))) return Reply.fail("充电已开始，不能取消");
        o.addProperty("orderStatus", "已取消");
        o.addProperty("payStatus", "已取消");
        o.addProperty("electricQuantity", "0");
        return Reply.ok("订单已取消");
    }

    /** The customer's latest charge order that is neither paid nor cancelled (the home bar's "current order"), or null. */
    static synchronized JsonObject currentChargeOrder(String customerId) {
        JsonObject current = null;
        for (JsonObject o : chargeOrders.values()) {
            String s = Common.str(o, "orderStatus");
            if (customerId.equals(Common.str(o, "customerId")) && !o.has("deleted") && !"已付费".equals(s) && !"已取消".equals(s)) {
                current = o;
            }
        }
        return current;
    }

    // ------------------------------------------------------------------ parking

    /** PageResult: the lot's spaces {id, siteId, spaceNO, pstatus 空闲/占用}, PAGE_SIZE a page. */
    static Reply parkSpaces(Request req, State state) {
        JsonObject lot = RentalHandlers.findById(state.seedArray("parkingLots"), req.p("siteId"));
        if (lot == null) return Reply.fail("停车场不存在");
        JsonArray spaces = lot.getAsJsonArray("spaces");
        int page = Math.max(1, req.intParam("currentPage", 1));
        int pages = Math.max(1, (spaces.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(spaces.size(), page * PAGE_SIZE); i++) {
            JsonObject s = spaces.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", Common.str(s, "spaceId"));
            o.addProperty("siteId", Common.str(lot, "id"));
            o.addProperty("spaceNO", Common.str(s, "name"));
            o.addProperty("pstatus", spaceFree(lot, s) ? "空闲" : "占用");
            list.add(o);
        }
        return Reply.ok("查询成功").put("list", list).put("currentPage", page).put("pageCount", pages);
    }

    static synchronized boolean spaceFree(JsonObject lot, JsonObject space) {
        return space.get("free").getAsBoolean() && !takenSpaces.contains(Common.str(lot, "id") + "/" + Common.str(space, "spaceId"));
    }

    /** OrderCountDown: locks a free space for the user (one booking at a time), held LOCK_MINUTES. */
    static Reply lockSpace(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject lot = RentalHandlers.findById(state.seedArray("parkingLots"), req.p("siteId"));
        if (lot == null) return Reply.fail("停车场不存在");
        JsonObject space = null;
        for (JsonElement e : lot.getAsJsonArray("spaces")) {
            if (Common.str(e.getAsJsonObject(), "spaceId").equals(req.p("spaceId"))) space = e.getAsJsonObject();
        }
        if (space == null) return Reply.fail("车位不存在");
        synchronized (ChargeParkHandlers.class) {
            if (currentParkOrder(a.customerId) != null) return Reply.fail("您已有预约的车位");
            if (!spaceFree(lot, space)) return Reply.fail("该车位已被占用，请选择其他车位");
            String id = String.valueOf(nextId++);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("customerId", a.customerId);
            o.addProperty("lotId", Common.str(lot, "id"));
            o.addProperty("spaceId", Common.str(space, "spaceId"));
            o.addProperty("siteName", Common.str(lot, "siteName"));
            o.addProperty("spaceNO", Common.str(space, "name"));
            o.addProperty("status", "已预约");
            o.addProperty("reachTime", State.now());
            o.addProperty("leaveTime", State.later(LOCK_MINUTES));
            parkOrders.put(id, o);
            takenSpaces.add(Common.str(lot, "id") + "/" + Common.str(space, "spaceId"));
            return Reply.ok("车位已为您锁定").put("orderId", id).put("countDown", LOCK_MINUTES * 60);
        }
    }

    private static JsonObject currentParkOrder(String customerId) {
        for (JsonObject o : parkOrders.values()) {
            if (customerId.equals(Common.str(o, "customerId")) && "已预约".equals(Common.str(o, "status"))) return o;
        }
        return null;
    }

    /** CurrentRecord: booking {space {siteName, spaceNO}, record {status, reachTime, leaveTime}}, absent without one. */
    static Reply currentPark(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        Reply r = Reply.ok("查询成功");
        synchronized (ChargeParkHandlers.class) {
            JsonObject o = currentParkOrder(a.customerId);
            if (o == null) return r;
            JsonObject space = new JsonObject();
            space.addProperty("siteName", Common.str(o, "siteName"));
            space.addProperty("spaceNO", Common.str(o, "spaceNO"));
            JsonObject record = new JsonObject();
            record.addProperty("status", Common.str(o, "status"));
            record.addProperty("reachTime", Common.str(o, "reachTime"));
            record.addProperty("leaveTime", Common.str(o, "leaveTime"));
            JsonObject booking = new JsonObject();
            booking.add("space", space);
            booking.add("record", record);
            return r.put("booking", booking);
        }
    }

    /** PagedListResponse: the user's parking orders, newest first, PAGE_SIZE a page (currentPage). */
    static Reply parkHistory(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        List<JsonObject> mine = new ArrayList<>();
        synchronized (ChargeParkHandlers.class) {
            for (JsonObject o : parkOrders.values()) {
                if (a.customerId.equals(Common.str(o, "customerId"))) mine.add(0, o);
            }
        }
        int page = Math.max(1, req.intParam("currentPage", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject o = mine.get(i);
            JsonObject item = new JsonObject();
            for (String k : new String[] {"id", "siteName", "status", "reachTime", "leaveTime"}) {
                item.addProperty(k, Common.str(o, k));
            }
            item.addProperty("isCheckButton", false);
            list.add(item);
        }
        return Reply.ok("查询成功").put("list", list).put("currentPage", page)
                .put("pageCount", Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    // ------------------------------------------------------------------ piles, reservations, charge orders

    private static JsonObject findStation(State state, String id) {
        return RentalHandlers.findById(state.seedArray("chargeStations"), id);
    }

    private static boolean pileIdle(JsonObject pile) {
        for (JsonElement e : pile.getAsJsonArray("ports")) {
            if (portIdle(pile, e.getAsJsonObject())) return true;
        }
        return false;
    }

    /** ChargeListBean: the station's (site_code) piles, PAGE_SIZE a page; status 空闲 while a port is idle. */
    static Reply pileList(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject station = findStation(state, req.p("site_code"));
        if (station == null) return Reply.fail("充电站不存在");
        JsonArray piles = station.getAsJsonArray("piles");
        int page = Math.max(1, req.intParam("currentPage", 1));
        int pages = Math.max(1, (piles.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(piles.size(), page * PAGE_SIZE); i++) {
            JsonObject p = piles.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[] {"deviceNo", "factoryNo", "power", "voltage", "chargeType"}) {
                o.addProperty(k, Common.str(p, k));
            }
            o.addProperty("plateNumber", Common.str(p, "name"));
            o.addProperty("battery", "");
            o.addProperty("status", pileIdle(p) ? "空闲" : "使用中");
            o.addProperty("imgUrl", "https://img.carshare.example/pile/" + Common.str(p, "factoryNo") + ".png");
            list.add(o);
        }
        return Reply.ok("查询成功").put("list", list).put("currentPage", page).put("pageCount", pages).put("totalPage", pages);
    }

    /** model.response.ChargeOrderInfo: portList, chargeMoney, stakeInfo. */
    static Reply pileDetail(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject[] station = new JsonObject[1];
        JsonObject pile = findPile(state, req.p("factoryNo"), station);
        if (pile == null) return Reply.fail("未找到该充电桩");
        JsonObject info = new JsonObject();
        String img = "https://img.carshare.example/pile/" + Common.str(pile, "factoryNo") + ".png";
        info.addProperty("imgUrl", img);
        info.addProperty("fastdfsUrl", img);
        info.addProperty("reservedMinute", String.valueOf(RESERVE_MINUTES));
        info.addProperty("price", stationPrice(station[0], "price", "1.20"));
        info.addProperty("serverPrice", stationPrice(station[0], "serverPrice", "0.80"));
        info.addProperty("deviceNo", Common.str(pile, "deviceNo"));
        info.addProperty("merchantId", Common.str(station[0], "merchantId"));
        return Reply.ok("查询成功").put("portList", portList(station[0], pile)).put("chargeMoney", stationPrice(station[0], "chargeMoney", "50"))
                .put("stakeInfo", info);
    }

    private static String stationPrice(JsonObject station, String key, String fallback) {
        return station.has(key) ? Common.str(station, key) : fallback;
    }

    /** Minutes a reserved port is held. */
    static final int RESERVE_MINUTES = 15;

    /**
     * OrderInfo3: reserves the pile's port (chargePara) for the user: msg.code 1 without a real-name
     * check, 3 without a deposit, 5 without the car-owner check, 7 with a reservation or charge
     * order already open; the merchant's contract must be read.
     */
    static Reply reservePile(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (!"已通过".equals(a.userStatus)) return Reply.fail(1, "您还未通过实名认证，是否前往认证？");
        if ("0".equals(a.userType)) return Reply.fail(3, "您还未缴纳押金，是否前往缴纳？");
        if (!"完成认证".equals(a.carStatus)) return Reply.fail(5, "您还未通过车主认证，是否前往认证？");
        JsonObject[] station = new JsonObject[1];
        JsonObject pile = findPile(state, req.p("factoryNo"), station);
        if (pile == null) return Reply.fail("未找到该充电桩");
        JsonObject port = null;
        for (JsonElement e : pile.getAsJsonArray("ports")) {
            if (Common.str(e.getAsJsonObject(), "name").equals(req.p("chargePara"))) port = e.getAsJsonObject();
        }
        if (port == null) return Reply.fail("请选择充电口");
        synchronized (ChargeParkHandlers.class) {
            for (JsonObject o : chargeOrders.values()) {
                String st = Common.str(o, "orderStatus");
                if (a.customerId.equals(Common.str(o, "customerId")) && ("已预约".equals(st) || "未结算".equals(st))) {
                    return Reply.fail(7, "您已有进行中的充电订单");
                }
            }
            if (!portIdle(pile, port)) return Reply.fail(7, "该充电口已被占用");
            if (!readContracts.contains(a.customerId + "/" + Common.str(station[0], "merchantId"))) {
                return Reply.fail("请先阅读并同意商户协议");
            }
            JsonObject o = newOrder(a, station[0], pile, port, "已预约");
            o.addProperty("reservedMinutes", String.valueOf(RESERVE_MINUTES));
            return Reply.ok("预约成功").put("orderId", Common.str(o, "orderId"));
        }
    }

    private static JsonObject newOrder(State.Account a, JsonObject station, JsonObject pile, JsonObject port, String status) {
        String id = String.valueOf(nextId++);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("customerId", a.customerId);
        o.addProperty("orderStatus", status);
        o.addProperty("payStatus", "未支付");
        o.addProperty("started", false);
        o.addProperty("stationCode", Common.str(station, "siteCode"));
        o.addProperty("groupNo", "G" + Common.str(station, "id"));
        o.addProperty("factoryNo", Common.str(pile, "factoryNo"));
        o.addProperty("deviceNo", Common.str(pile, "deviceNo"));
        o.addProperty("grooveNo", Common.str(port, "grooveNo"));
        o.addProperty("portName", Common.str(port, "name"));
        o.addProperty("portId", Common.str(port, "id"));
        o.addProperty("parkingSide", "左");
        o.addProperty("controlUrl", CONTROL_URL);
        o.addProperty("address", Common.str(station, "address"));
        o.addProperty("electricizeTitle", Common.str(station, "siteName"));
        o.addProperty("pilesInfo", Common.str(pile, "name") + " " + Common.str(port, "name"));
        o.addProperty("power", Common.str(pile, "power"));
        o.addProperty("price", stationPrice(station, "price", "1.20"));
        o.addProperty("serverPrice", stationPrice(station, "serverPrice", "0.80"));
        o.addProperty("parkingPrice", stationPrice(station, "parkingPrice", "0"));
        o.addProperty("startTime", State.now());
        chargeOrders.put(id, o);
        return o;
    }

    private static JsonObject ownChargeOrder(State.Account a, String orderId) {
        JsonObject o = chargeOrders.get(orderId);
        return o != null && a.customerId.equals(Common.str(o, "customerId")) && !o.has("deleted") ? o : null;
    }

    private static double amount(JsonObject o, String key) {
        String v = Common.str(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** ChargeOrderResponse: map {title, siteName, address, EQ, cost, sparking_cost, ..., totalBalance = the user's balance}. */
    static Reply chargeOrderDetail(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        synchronized (ChargeParkHandlers.class) {
            JsonObject o = ownChargeOrder(a, req.p("orderId"));
            if (o == null) return Reply.fail("订单不存在");
            JsonObject m = new JsonObject();
            m.addProperty("title", Common.str(o, "electricizeTitle"));
            m.addProperty("siteName", Common.str(o, "electricizeTitle"));
            m.addProperty("address", Common.str(o, "address"));
            m.addProperty("EQ", Common.str(o, "electricQuantity").isEmpty() ? "0" : Common.str(o, "electricQuantity"));
            m.addProperty("cost", String.format("%.2f", amount(o, "electricityFee") + amount(o, "serviceFee")));
            m.addProperty("sparking_cost", String.format("%.2f", amount(o, "parkingFee")));
            m.addProperty("price", Common.str(o, "price"));
            m.addProperty("serverPrice", Common.str(o, "serverPrice"));
            m.addProperty("couponCost", Common.str(o, "couponCost").isEmpty() ? "0" : Common.str(o, "couponCost"));
            m.addProperty("midariaMoney", Common.str(o, "midariaMoney").isEmpty() ? "0" : Common.str(o, "midariaMoney"));
            m.addProperty("payMoney", Common.str(o, "payMoney").isEmpty() ? "0" : Common.str(o, "payMoney"));
            m.addProperty("orderStatus", Common.str(o, "orderStatus"));
            m.addProperty("chargingTime", String.valueOf(minutesBetween(Common.str(o, "startTime"), Common.str(o, "endTime"))));
            m.addProperty("startCharge", Common.str(o, "startTime"));
            m.addProperty("lastCharge", Common.str(o, "endTime"));
            m.addProperty("chargeCouponCount", WalletHandlers.usableCoupons(state, a.customerId, "2"));
            m.addProperty("totalBalance", Double.parseDouble(a.balance));
            return Reply.ok("查询成功").put("map", m);
        }
    }

    private static long minutesBetween(String from, String to) {
        if (from.isEmpty() || to.isEmpty()) return 0;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * Pays a 待付费 charge order from the account's balance (orderId, balance = the amount taken,
     * couponId, couponCost up to the value of the customer's usable charge coupon): balance and coupon
     * must cover the order, the balance must hold the amount; the order becomes 已付费, the balance goes
     * down and the coupon, when it took something off, is used.
     */
    static Reply payChargeByBalance(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        synchronized (ChargeParkHandlers.class) {
            JsonObject o = ownChargeOrder(a, req.p("orderId"));
            double used = req.doubleParam("balance", 0);
            double coupon = coupon(req, state, a);
            String refusal = refusal(a, o, used, coupon);
            if (refusal != null) return Reply.fail(refusal);
            double total = amount(o, "electricityFee") + amount(o, "serviceFee") + amount(o, "parkingFee");
            if (used < 0 || used + coupon < total - 0.005) return Reply.fail("支付金额不足，请选择其他支付方式");
            a.balance = String.format("%.2f", Double.parseDouble(a.balance) - used);
            if (coupon > 0) WalletHandlers.couponValue(state, a.customerId, req.p("couponId"), "2", true);
            o.addProperty("orderStatus", "已付费");
            o.addProperty("payStatus", "已支付");
            o.addProperty("midariaMoney", String.format("%.2f", used));
            o.addProperty("payMoney", String.format("%.2f", used));
            o.addProperty("couponCost", String.format("%.2f", coupon));
            return Reply.ok("支付成功");
        }
    }

    /**
     * ChargeOrderInfo: a WeChat/Alipay trade (payType 2/1) for the part of a 待付费 charge order that balance
     * and coupon (as payChargeByBalance counts them) leave; the trade stays unpaid (the SDK stand-ins take no money).
     */
    static Reply chargeTrade(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        double fee;
        synchronized (ChargeParkHandlers.class) {
            JsonObject o = ownChargeOrder(a, req.p("orderId"));
            double used = req.doubleParam("balance", 0);
            double coupon = coupon(req, state, a);
            String refusal = refusal(a, o, used, coupon);
            if (refusal != null) return Reply.fail(refusal);
            fee = amount(o, "electricityFee") + amount(o, "serviceFee") + amount(o, "parkingFee") - used - coupon;
        }
        if (fee <= 0.005) return Reply.fail("请使用余额支付");
        String no = RentalHandlers.trade("C", a, req.p("orderId"));
        String notify = "https://api.carshare.example/order-api/api/payment/notify/charge.htm";
        return Reply.ok("下单成功").put("outTradeNo", no).put("payChargeOrderNotifyByCibWechat", notify)
                .put("chargeReturnUrlBalance", notify);
    }

    /** Why the account can't pay its charge order o (null when it has none) with used of its balance and coupon (-1: not usable), or null. */
    private static String refusal(State.Account a, JsonObject o, double used, double coupon) {
        if (o == null) return "订单不存在";
        if (!"待付费".equals(Common.str(o, "orderStatus"))) return "该订单无需支付";
        if (used > Double.parseDouble(a.balance) + 0.005) return "余额不足";
        if (coupon < 0) return "优惠券不可用";
        if (coupon > amount(o, "parkingFee") + 0.005) return "优惠券只能抵扣停车费用";
        return null;
    }

    /** couponCost of a payment up to the value of its couponId (the customer's usable charge coupon), -1 when it is not one. */
    private static double coupon(Request req, State state, State.Account a) {
        double value = WalletHandlers.couponValue(state, a.customerId, req.p("couponId"), "2", false);
        return value < 0 ? value : Math.min(value, Math.max(0, req.doubleParam("couponCost", 0)));
    }

    /** ParkingListResponse: all the user's charge orders (not deleted), newest first, PAGE_SIZE a page. */
    static Reply chargeHistory(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        List<JsonObject> mine = new ArrayList<>();
        synchronized (ChargeParkHandlers.class) {
            for (JsonObject o : chargeOrders.values()) {
                if (a.customerId.equals(Common.str(o, "customerId")) && !o.has("deleted")) mine.add(0, o.deepCopy());
            }
        }
        int page = Math.max(1, req.intParam("currentPage", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject o = mine.get(i);
            o.addProperty("couponAmount", Common.str(o, "couponCost"));
            o.addProperty("imageUrl", "https://img.carshare.example/pile/" + Common.str(o, "factoryNo") + ".png");
            list.add(o);
        }
        return Reply.ok("查询成功").put("list", list).put("currentPage", page)
                .put("pageCount", Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    /**
     * Deletes finished orders of the user (ids): charge (type 2: 已付费/已取消) or parking (type 3:
     * not 已预约). Null when all went, else the refusal.
     */
    static synchronized String deleteOrders(State.Account a, String type, List<String> ids) {
        Map<String, JsonObject> orders = "2".equals(type) ? chargeOrders : parkOrders;
        for (String id : ids) {
            JsonObject o = orders.get(id);
            if (o == null || !a.customerId.equals(Common.str(o, "customerId")) || o.has("deleted")) return "订单不存在";
            String st = Common.str(o, "2".equals(type) ? "orderStatus" : "status");
            boolean done = "2".equals(type) ? "已付费".equals(st) || "已取消".equals(st) : !"已预约".equals(st);
            if (!done) return "进行中的订单不能删除";
        }
        for (String id : ids) orders.get(id).addProperty("deleted", true);
        return null;
    }

    /** EmptyDataResponse: the own park order {id, siteName, spaceNO, status, reachTime, leaveTime} under "map". */
    static synchronized Reply parkOrderInfo(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = parkOrders.get(req.p("orderId"));
        if (o == null || !a.customerId.equals(Common.str(o, "customerId"))) return Reply.fail("订单不存在");
        JsonObject d = new JsonObject();
        for (String k : new String[] {"id", "siteName", "spaceNO", "status", "reachTime", "leaveTime"}) {
            d.addProperty(k, Common.str(o, k));
        }
        return Reply.ok("查询成功").put("map", d);
    }

    /** A test's hook: the car left the space of park order orderId (the order is done, the space free again). */
    static synchronized void leaveSpace(String orderId) {
        JsonObject o = parkOrders.get(orderId);
        o.addProperty("status", "已完成");
        o.addProperty("leaveTime", State.now());
        takenSpaces.remove(Common.str(o, "lotId") + "/" + Common.str(o, "spaceId"));
    }

    /** A test's hook: the pile of charge order orderId started charging minutes ago. */
    static synchronized void startedAgo(String orderId, int minutes) {
        JsonObject o = chargeOrders.get(orderId);
        o.addProperty("orderStatus", "未结算");
        o.addProperty("started", true);
        o.addProperty("startTime", State.later(-minutes));
    }

    /** A test's hook: charge order orderId charged for minutes, then stopped as by the stop command. */
    static synchronized void finishCharging(String orderId, int minutes) {
        startedAgo(orderId, minutes);
        stopCharging(chargeOrders.get(orderId));
    }

    // ------------------------------------------------------------------ parking lot details

    private static JsonObject lotByCode(State state, String siteCode) {
        for (JsonElement e : state.seedArray("parkingLots")) {
            if (Common.str(e.getAsJsonObject(), "siteCode").equals(siteCode)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject spaceOf(JsonObject lot, String spaceId) {
        for (JsonElement e : lot.getAsJsonArray("spaces")) {
            if (Common.str(e.getAsJsonObject(), "spaceId").equals(spaceId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** ParkingPriceInfo: the lot's (site_code) price table, deposit (minSure) and hold minutes for a space. */
    static Reply parkingPrice(Request req, State state) {
        JsonObject lot = lotByCode(state, req.p("site_code"));
        if (lot == null) return Reply.fail("停车场不存在");
        JsonObject space = spaceOf(lot, req.p("spaceId"));
        if (space == null) return Reply.fail("车位不存在");
        JsonObject map = new JsonObject();
        map.addProperty("imgUrl", "https://img.carshare.example/park/" + Common.str(lot, "id") + ".png");
        map.addProperty("site_code", Common.str(lot, "siteCode"));
        map.addProperty("spaceId", Common.str(space, "spaceId"));
        map.addProperty("spaceNO", Common.str(space, "name"));
        JsonArray prices = lot.has("prices") ? lot.getAsJsonArray("prices") : new JsonArray();
        return Reply.ok("查询成功").put("map", map).put("minSure", stationPrice(lot, "minSure", "0"))
                .put("retainBook", String.valueOf(LOCK_MINUTES)).put("priceList", prices);
    }

    /** The space (spaceId of the lot site_code) may be booked: free and not locked by a booking. */
    static Reply spaceStatus(Request req, State state) {
        JsonObject lot = lotByCode(state, req.p("site_code"));
        if (lot == null) return Reply.fail("停车场不存在");
        JsonObject space = spaceOf(lot, req.p("spaceId"));
        if (space == null) return Reply.fail("车位不存在");
        if (!spaceFree(lot, space)) return Reply.fail("该车位已被占用，请选择其他车位");
        return Reply.ok("车位空闲");
    }
}
