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
        r.put("/order-api/api/park/parkInfor.htm", ChargeParkHandlers::parkSpaces);
        r.put("/order-api/api/park/bookForLock.htm", ChargeParkHandlers::lockSpace);
        r.put("/order-api/api/park/findCurrentRecord.htm", ChargeParkHandlers::currentPark);
        r.put("/order-api/api/park/parkOrderList.htm", ChargeParkHandlers::parkHistory);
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
    private static synchronized boolean portIdle(JsonObject pile, JsonObject port) {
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

    /** ChargePileInfo: map {pile, control server, portList [{id, name, pos, grooveNo, merchantId, idle}]}. */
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
        JsonArray ports = new JsonArray();
        int i = 0;
        for (JsonElement e : pile.getAsJsonArray("ports")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", Common.str(p, "id"));
            o.addProperty("name", Common.str(p, "name"));
            o.addProperty("grooveNo", Common.str(p, "grooveNo"));
            o.addProperty("pos", i++ % 2 == 0 ? "左" : "右");
            o.addProperty("memo", "七插");
            o.addProperty("currents", Common.str(pile, "power") + "kW");
            o.addProperty("merchantId", Common.str(station[0], "merchantId"));
            o.addProperty("idle", portIdle(pile, p));
            ports.add(o);
        }
        map.add("portList", ports);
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
            String id = String.valueOf(nextId++);
            JsonObject o = new JsonObject();
            o.addProperty("orderId", id);
            o.addProperty("customerId", a.customerId);
            o.addProperty("orderStatus", "未结算");
            o.addProperty("payStatus", "未支付");
            o.addProperty("started", false);
            o.addProperty("stationCode", Common.str(station[0], "siteCode"));
            o.addProperty("groupNo", "G" + Common.str(station[0], "id"));
            o.addProperty("factoryNo", Common.str(pile, "factoryNo"));
            o.addProperty("deviceNo", Common.str(pile, "deviceNo"));
            o.addProperty("grooveNo", Common.str(port, "grooveNo"));
            o.addProperty("portName", Common.str(port, "name"));
            o.addProperty("portId", Common.str(port, "id"));
            o.addProperty("parkingSide", "左");
            o.addProperty("controlUrl", CONTROL_URL);
            o.addProperty("address", Common.str(station[0], "address"));
            o.addProperty("electricizeTitle", Common.str(station[0], "siteName"));
            o.addProperty("pilesInfo", Common.str(pile, "name") + " " + Common.str(port, "name"));
            o.addProperty("startTime", State.now());
            chargeOrders.put(id, o);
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
                        && "未结算".equals(Common.str(c, "orderStatus"))) {
                    o = c;
                }
            }
            if (o == null) return Reply.fail("没有该充电口的充电订单");
            if ("0".equals(type)) {
                o.addProperty("started", true);
                return Reply.ok("充电已开始");
            }
            if ("2".equals(type)) {
                o.addProperty("endTime", State.now());
                o.addProperty("orderStatus", "待付费");
                o.addProperty("electricQuantity", "10");
                o.addProperty("electricityFee", "12.00");
                o.addProperty("serviceFee", "3.00");
                return Reply.ok("充电已结束");
            }
            return Reply.fail("不支持的指令");
        }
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

    private static synchronized boolean spaceFree(JsonObject lot, JsonObject space) {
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
}
