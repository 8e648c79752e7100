package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Rental endpoints: sites (rent, charge, park), cars at a site, prices, booking, the current
 * order, cancelling, car commands at the order's control URL, returning, the bill. Payments always
 * answer "not paid": the trades (rental, charge, ride) are kept here, none is ever paid.
 */
final class RentalHandlers {
    private RentalHandlers() {
    }

    /** "customerId/siteId" of the car notices the users subscribed to. */
    private static final java.util.Set<String> carNotices = new java.util.HashSet<>();

    /** The customerId of the rental, charge and ride orders' third-party trades by out_trade_no; none is ever paid. */
    private static final Map<String, String> trades = new java.util.LinkedHashMap<>();

    /** "customerId/contractNO" of the merchants' rental contracts the users signed. */
    private static final java.util.Set<String> signedContracts = new java.util.HashSet<>();

    static synchronized void reset() {
        carNotices.clear();
        signedContracts.clear();
        trades.clear();
    }

    /** The control URL handed out in every order (OrderDetail.httpServerURL). */
    static final String CONTROL_PATH = "/order-api/api/control/carControl.htm";
    static final String CONTROL_URL = "https://api.carshare.example" + CONTROL_PATH;

    static void register(Map<String, Handler> r) {
        r.put("/order-api/api/MiteSite/findMiteSite.htm", RentalHandlers::rentSites);
        r.put("/order-api/api/MiteSite/findMiteSiteById.htm", RentalHandlers::siteDetail);
        r.put("/order-api/api/charge/siteList.htm", RentalHandlers::chargeSites);
        r.put("/order-api/api/park/parkList.htm", RentalHandlers::parkSites);
        r.put("/order-api/api/MiteSite/findCarBySiteCode.htm", RentalHandlers::carsAtSite);
        r.put("/order-api/api/MiteSite/findCarByCarNumber.htm", RentalHandlers::carsAtSite);
        r.put("/order-api/api/carInfo/getCarImages.htm", RentalHandlers::carImages);
        r.put("/order-api/api/carInfo/getCarImagesOrder.htm", RentalHandlers::carImages);
        r.put("/order-api/api/price/getCarPrice.htm", RentalHandlers::carPrice);
        r.put("/order-api/api/price/getCarPriceList.htm", RentalHandlers::carPriceList);
        r.put("/order-api/api/userSetting/findByUser.htm", RentalHandlers::securitySwitch);
        r.put("/order-api/washAndCheck/findWashAndCheckTime.htm", RentalHandlers::washAndCheck);
        r.put("/order-api/api/price/checkBlacklist.htm", RentalHandlers::checkRentOrder);
        r.put("/order-api/api/UserRental/isRentaCar.htm", RentalHandlers::checkRentOrder);
        r.put("/order-api/api/UserRental/addOrder.htm", RentalHandlers::addOrder);
        r.put("/order-api/api/UserOrder/hasCurrentOrder.htm", RentalHandlers::hasCurrentOrder);
        r.put("/order-api/api/UserOrder/findCurrentOrderV2.htm", RentalHandlers::currentOrder);
        r.put("/order-api/api/UserOrder/getUserCancelOrderCount.htm", RentalHandlers::cancelCount);
        r.put("/order-api/api/UserOrder/orderCancelDetail.htm", RentalHandlers::cancelCheck);
        r.put("/order-api/api/UserOrder/orderCancel.htm", RentalHandlers::cancelOrder);
        r.put(CONTROL_PATH, RentalHandlers::carControl);
        r.put("/order-api/api/UserRental/updateCarPowered.htm", RentalHandlers::carPowered);
        r.put("/order-api/api/UserOrder/getNewSettleAccount.htm", RentalHandlers::settleAccount);
        r.put("/order-api/api/UserOrder/checkNewAutoReturnCar.htm", RentalHandlers::returnInfo);
        r.put("/order-api/api/UserReturn/selfFreeReturnCar.htm", RentalHandlers::returnCar);
        r.put("/order-api/api/UserReturn/selfHelpReturnCar.htm", RentalHandlers::returnCar);
        r.put("/order-api/api/UserReturn/telephoneReturnCar.htm", RentalHandlers::telReturn);
        r.put("/order-api/api/UserOrder/cancelReturnCar.htm", RentalHandlers::cancelReturn);
        r.put("/order-api/api/UserOrder/saveReturnCarZQZC.htm", RentalHandlers::returnCar);
        r.put("/order-api/api/feedback/checkCanFeedback.htm", RentalHandlers::canFeedback);
        r.put("/order-api/api/user/sendPassWordSMS.htm", RentalHandlers::sendDoorPassword);
        r.put("/order-api/api/price/checkNewTCPrice.htm", RentalHandlers::packageOpenTime);
        r.put("/order-api/api/UserOrder/exchangePriceType.htm", RentalHandlers::exchangePriceType);
        r.put("/order-api/api/agreement/readMerchantAgreement.htm", RentalHandlers::readContract);
        r.put("/web-api/system/uploadFastdfs/imageUpload.htm", RentalHandlers::imageUpload);
        r.put("/order-api/api/UserOrder/findNewHistoryCarOrderList.htm", RentalHandlers::history);
        r.put("/order-api/api/UserOrder/getNewPaidOrderDetail.htm", RentalHandlers::paidOrderDetail);
        r.put("/order-api/api/UserOrder/getNewUnpaidOrderDetail.htm", RentalHandlers::unpaidOrderDetail);
        r.put("/order-api/api/UserOrder/deleteUserOrder.htm", RentalHandlers::deleteOrders);
        r.put("/order-api/api/UserOrder/payNewCarOrderByCarshareMoney.htm", RentalHandlers::payByBalance);
        r.put("/order-api/api/UserOrder/payNewCarOrderByOthers.htm", RentalHandlers::payByOthers);
        r.put("/order-api/api/payment/callback/order.htm", RentalHandlers::payCode);
        r.put("/order-api/api/UserWash/appointmentWash.htm", RentalHandlers::preWash);
        r.put("/order-api/api/UserOrder/getNewVerCostEstimate.htm", RentalHandlers::costEstimate);
        r.put("/order-api/api/carnotice/getCarNotice.htm", RentalHandlers::carNotice);
        r.put("/order-api/api/carnotice/switchCarNotice.htm", RentalHandlers::switchCarNotice);
        r.put("/order-api/api/redLine/getRedSites.htm", RentalHandlers::redSites);
        r.put("/order-api/api/redLine/getRedLines.htm", RentalHandlers::redLines);
        r.put("/order-api/api/redLine/getRedLinesForOrder.htm", RentalHandlers::redLines);
    }

    // ------------------------------------------------------------------ sites

    /** SiteList: list of rental sites in the request's city (city / lat,lng), with free-car counts. */
    static Reply rentSites(Request req, State state) {
        JsonObject city = Common.requestCity(req, state);
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seedArray("sites")) {
            JsonObject s = e.getAsJsonObject();
            if (!Common.str(s, "cityCode").equals(city.get("code").getAsString())) continue;
            list.add(rentSiteItem(req, state, s));
        }
        return Reply.ok("查询成功").put("list", list);
    }

    private static JsonObject rentSiteItem(Request req, State state, JsonObject s) {
        int id = s.get("id").getAsInt();
        int total = state.carsAtSite(id).size();
        int free = state.freeCarsAtSite(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("siteId", String.valueOf(id));
        o.addProperty("siteName", Common.str(s, "siteName"));
        o.addProperty("address", Common.str(s, "address"));
        o.addProperty("lat", s.get("lat").getAsDouble());
        o.addProperty("lng", s.get("lng").getAsDouble());
        o.addProperty("merchantId", Common.str(s, "merchantId"));
        o.addProperty("carCount", total);
        o.addProperty("useable", free);
        o.addProperty("availableCarCount", free);
        o.addProperty("freeCounts", String.valueOf(free));
        o.addProperty("allDay", s.get("allDay").getAsBoolean());
        o.addProperty("returnSite", true);
        o.addProperty("distance", Common.distanceText(req, s.get("lat").getAsDouble(), s.get("lng").getAsDouble()));
        o.addProperty("startTimeForWork", Common.str(s, "openTime"));
        o.addProperty("endTimeForWork", Common.str(s, "closeTime"));
        o.addProperty("startTimeForReturnCar", Common.str(s, "openTime"));
        o.addProperty("endTimeForReturnCar", Common.str(s, "closeTime"));
        o.addProperty("isShowRedPackeage", false);
        o.addProperty("couponFee", "0");
        return o;
    }

    /**
     * CouponInfo (map info window): site {id, name, lat, lng, merchantId, counts} and data {id,
     * siteName, address, latitude, longitude, distance, counts, hours, returnFee}. Params type
     * (1 rent, 2 charge, 3 park), miteSiteId, lat, lng.
     */
    static Reply siteDetail(Request req, State state) {
        String type = req.has("type") ? req.p("type") : "1";
        String id = req.has("miteSiteId") ? req.p("miteSiteId") : req.p("id");
        String array = "2".equals(type) ? "chargeStations" : "3".equals(type) ? "parkingLots" : "sites";
        JsonObject s = findById(state.seedArray(array), id);
        if (s == null) return Reply.fail("站点不存在");
        int cars = 0, free = 0, ports = 0, freePorts = 0, spaces = 0, freeSpaces = 0;
        if ("1".equals(type)) {
            cars = state.carsAtSite(s.get("id").getAsInt()).size();
            free = state.freeCarsAtSite(s.get("id").getAsInt());
        } else if ("2".equals(type)) {
            for (JsonElement pile : s.getAsJsonArray("piles")) {
                for (JsonElement port : pile.getAsJsonObject().getAsJsonArray("ports")) {
                    ports++;
                    if (ChargeParkHandlers.portIdle(pile.getAsJsonObject(), port.getAsJsonObject())) freePorts++;
                }
            }
        } else {
            for (JsonElement sp : s.getAsJsonArray("spaces")) {
                spaces++;
                if (ChargeParkHandlers.spaceFree(s, sp.getAsJsonObject())) freeSpaces++;
            }
        }
        double lat = s.get("lat").getAsDouble();
        double lng = s.get("lng").getAsDouble();
        JsonObject site = new JsonObject();
        site.addProperty("id", s.get("id").getAsInt());
        site.addProperty("name", Common.str(s, "siteName"));
        site.addProperty("lat", lat);
        site.addProperty("lng", lng);
        site.addProperty("merchantId", Common.str(s, "merchantId"));
        site.addProperty("carCount", cars);
        site.addProperty("availableCarCount", free);
        site.addProperty("chargeCount", ports);
        site.addProperty("freeChargeCount", freePorts);
        site.addProperty("parkCount", spaces);
        site.addProperty("freeParkingCount", freeSpaces);
        site.addProperty("allDay", s.has("allDay") && s.get("allDay").getAsBoolean());
        JsonObject data = new JsonObject();
        data.addProperty("id", s.get("id").getAsInt());
        data.addProperty("siteName", Common.str(s, "siteName"));
        data.addProperty("address", Common.str(s, "address"));
        data.addProperty("latitude", lat);
        data.addProperty("longitude", lng);
        data.addProperty("distance", Common.distanceText(req, lat, lng));
        data.addProperty("rentableCount", free);
        data.addProperty("chargeCount", freePorts);
        data.addProperty("parkingCount", String.valueOf(freeSpaces));
        data.addProperty("startTimeGet", Common.str(s, "openTime"));
        data.addProperty("endTimeGet", Common.str(s, "closeTime"));
        data.addProperty("startTimeReturn", Common.str(s, "openTime"));
        data.addProperty("endTimeReturn", Common.str(s, "closeTime"));
        data.addProperty("returnFee", "0");
        return Reply.ok("查询成功").put("site", site).put("data", data);
    }

    /** SiteListResult: siteList of charge stations {id, lat, lng, freeCounts (idle ports), address, siteName, distance}. */
    static Reply chargeSites(Request req, State state) {
        JsonObject city = Common.requestCity(req, state);
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seedArray("chargeStations")) {
            JsonObject s = e.getAsJsonObject();
            if (!Common.str(s, "cityCode").equals(city.get("code").getAsString())) continue;
            int idle = 0;
            for (JsonElement pile : s.getAsJsonArray("piles")) {
                for (JsonElement port : pile.getAsJsonObject().getAsJsonArray("ports")) {
                    if (ChargeParkHandlers.portIdle(pile.getAsJsonObject(), port.getAsJsonObject())) idle++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", s.get("id").getAsString());
            o.addProperty("lat", s.get("lat").getAsDouble());
            o.addProperty("lng", s.get("lng").getAsDouble());
            o.addProperty("freeCounts", String.valueOf(idle));
            o.addProperty("address", Common.str(s, "address"));
            o.addProperty("siteName", Common.str(s, "siteName"));
            o.addProperty("distance", Common.distanceText(req, s.get("lat").getAsDouble(), s.get("lng").getAsDouble()));
            list.add(o);
        }
        return Reply.ok("查询成功").put("siteList", list);
    }

    /** SiteList2: list of parking lots {siteId, lat, lng, num (free spaces), address, siteName, distance}. */
    static Reply parkSites(Request req, State state) {
        JsonObject city = Common.requestCity(req, state);
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seedArray("parkingLots")) {
            JsonObject s = e.getAsJsonObject();
            if (!Common.str(s, "cityCode").equals(city.get("code").getAsString())) continue;
            int free = 0;
            for (JsonElement sp : s.getAsJsonArray("spaces")) {
                if (ChargeParkHandlers.spaceFree(s, sp.getAsJsonObject())) free++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("siteId", s.get("id").getAsString());
            o.addProperty("lat", s.get("lat").getAsDouble());
            o.addProperty("lng", s.get("lng").getAsDouble());
            o.addProperty("num", free);
            o.addProperty("address", Common.str(s, "address"));
            o.addProperty("siteName", Common.str(s, "siteName"));
            o.addProperty("distance", Common.distanceText(req, s.get("lat").getAsDouble(), s.get("lng").getAsDouble()));
            list.add(o);
        }
        return Reply.ok("查询成功").put("list", list);
    }

    // ------------------------------------------------------------------ cars and prices

    /**
     * ItemPage (PagedList of CarInfo): cars at site "id", 10 a page (currentPage from 1); with
     * carNumber only plates containing it. Status 空闲 (free) or 使用 (booked/in use).
     */
    static Reply carsAtSite(Request req, State state) {
        int siteId = req.intParam("id", -1);
        if (findById(state.seedArray("sites"), String.valueOf(siteId)) == null) return Reply.fail("站点不存在");
        String plate = req.p("carNumber").toUpperCase();
        JsonArray all = new JsonArray();
        for (JsonObject c : state.carsAtSite(siteId)) {
            if (!plate.isEmpty() && !Common.str(c, "carNumber").toUpperCase().contains(plate)) continue;
            all.add(carInfo(c));
        }
        int page = Math.max(1, req.intParam("currentPage", 1));
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        return Reply.ok("查询成功").put("list", list).put("currentPage", page)
                .put("pageCount", Math.max(1, (all.size() + size - 1) / size));
    }

    static JsonObject carInfo(JsonObject c) {
        JsonObject o = new JsonObject();
        String id = Common.str(c, "id");
        o.addProperty("id", id);
        o.addProperty("carId", id);
        o.addProperty("carNumber", Common.str(c, "carNumber"));
        o.addProperty("plate", Common.str(c, "carNumber"));
        o.addProperty("deviceNO", Common.str(c, "deviceNO"));
        o.addProperty("status", Common.str(c, "status"));
        o.addProperty("manufacturerName", Common.str(c, "manufacturerName"));
        o.addProperty("carTypeName", Common.str(c, "carTypeName"));
        o.addProperty("seatCount", Common.str(c, "seatCount"));
        o.addProperty("surplusKms", Common.str(c, "surplusKms"));
        o.addProperty("batteryRange", Common.str(c, "surplusKms"));
        o.addProperty("batteryStatus", Common.str(c, "battery"));
        o.addProperty("merchantId", Common.str(c, "merchantId"));
        o.addProperty("fastdfsUrl", Common.str(c, "imageUrl"));
        o.addProperty("imageUrl", Common.str(c, "imageUrl"));
        o.addProperty("littleImgs", Common.str(c, "imageUrl"));
        o.addProperty("describe", Common.str(c, "describe"));
        o.addProperty("couponValue", "0");
        o.addProperty("carSpotConnectStatus", "0");
        return o;
    }

    /** ImageListResponse: list of {fastdfsUrl} for carId. */
    static Reply carImages(Request req, State state) {
        JsonObject car = state.car(req.p("carId"));
        if (car == null) return Reply.fail("车辆不存在");
        return Reply.ok("查询成功").put("list", pictures(car));
    }

    /** The car's pictures {fastdfsUrl}: front, side and inside. */
    private static JsonArray pictures(JsonObject car) {
        JsonArray list = new JsonArray();
        for (String side : new String[] {"front", "side", "inside"}) {
            JsonObject img = new JsonObject();
            img.addProperty("fastdfsUrl", Common.str(car, "imageUrl").replace(".png", "_" + side + ".png"));
            list.add(img);
        }
        return list;
    }

    private static JsonArray pricesOf(State state, JsonObject car) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.seedArray("prices")) {
            JsonObject p = e.getAsJsonObject();
            if (Common.str(p, "merchantId").equals(Common.str(car, "merchantId"))) out.add(priceItem(p));
        }
        return out;
    }

    static JsonObject priceItem(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Common.str(p, "id"));
        o.addProperty("priceTypeId", Common.str(p, "id"));
        o.addProperty("priceType", Common.str(p, "priceType"));
        o.addProperty("priceName", Common.str(p, "priceName"));
        o.addProperty("priceTypeName", Common.str(p, "priceName"));
        o.addProperty("title", Common.str(p, "priceName"));
        o.addProperty("merchantId", Common.str(p, "merchantId"));
        o.addProperty("describe", Common.str(p, "describe"));
        o.addProperty("tariffContent", Common.str(p, "describe"));
        o.addProperty("timeKmContent", Common.str(p, "perMinute") + "元/分钟 + " + Common.str(p, "perKm") + "元/公里");
        o.addProperty("insuranceFee", Common.str(p, "insuranceFee"));
        o.addProperty("maxInsuranceFee", Common.str(p, "insuranceFee"));
        o.addProperty("discountTag", "");
        o.addProperty("discontDesc", "");
        o.addProperty("showAvrService", false);
        o.addProperty("isCheckOps", false);
        return o;
    }

    /** PriceInfo2 (booking screen): data {isPay, defaultPriceType, isEnterprise, ...}, price list, cityCharge, isRentCar. */
    static Reply carPrice(Request req, State state) {
        JsonObject car = state.car(req.p("carId"));
        if (car == null) return Reply.fail("车辆不存在");
        JsonArray prices = pricesOf(state, car);
        JsonObject data = new JsonObject();
        data.addProperty("isPay", false);
        data.addProperty("defaultPriceType", prices.size() > 0 ? prices.get(0).getAsJsonObject().get("priceType").getAsString() : "");
        data.addProperty("isEnterprise", false);
        data.addProperty("priveTypeSum", false);
        data.addProperty("riseInPriceMsg", "");
        data.addProperty("disclaimerUrl", "https://h5.carshare.example/carshareApp/views/agreement/useTerms.html");
        JsonObject cityCharge = new JsonObject();
        cityCharge.add("cityList", new JsonArray());
        cityCharge.addProperty("isCityCircle", false);
        cityCharge.addProperty("isPontage", false);
        cityCharge.addProperty("pontageMesg", "");
        return Reply.ok("查询成功").put("data", data).put("price", prices).put("cityCharge", cityCharge)
                .put("isRentCar", State.isFree(car) && prices.size() > 0).put("redPockCarUrl", "");
    }

    /** PriceListResponse: price list for carId/merchantId (change package of a running order). */
    static Reply carPriceList(Request req, State state) {
        JsonObject car = state.car(req.p("carId"));
        if (car == null) return Reply.fail("车辆不存在");
        return Reply.ok("查询成功").put("price", pricesOf(state, car));
    }

    /**
     * SwitchInfo: the user's security locks, off unless the flag "locks:" + customerId names "face" or "voice";
     * feedbackOpen as the account has it.
     */
    static Reply securitySwitch(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        String locks = state.flag("locks:" + a.customerId);
        locks = locks == null ? "" : locks;
        JsonObject data = new JsonObject();
        data.addProperty("faceSwitch", locks.contains("face") ? "1" : "0");
        data.addProperty("voiceSwitch", locks.contains("voice") ? "1" : "0");
        data.addProperty("feedbackOpen", "1".equals(a.feedbackOpen) ? "1" : "0");
        return Reply.ok("查询成功").put("totalSwitch", locks.isEmpty() ? "0" : "1").put("data", data);
    }

    /** WashCheckInfo: last wash/check of carNumber. */
    static Reply washAndCheck(Request req, State state) {
        // The carNumber parameter is never read: this stub gives every car the same fixed wash and
        // check times and staff names, while the service it imitates reports the record of the car
        // asked about.
        JsonObject w = new JsonObject();
        w.addProperty("washTime", "2024-05-01 09:00:00");
        w.addProperty("washUser", "保洁员");
        w.addProperty("workTime", "2024-05-01 09:30:00");
        w.addProperty("workUser", "检修员");
        return Reply.ok("查询成功").put("washAndCheck", w);
    }

    /**
     * ContractCheckResult before booking: the screens react to codes 10002 (real name missing),
     * 10020 (no deposit), 10010 (order in progress). Otherwise data {signContract = the user signed the
     * merchant's rental contract "ZL" + merchantId, contractNO, ...}.
     */
    static Reply checkRentOrder(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        Reply refusal = refuseBooking(a, state);
        if (refusal != null) return refusal;
        String contract = "ZL" + req.p("merchantId");
        JsonObject data = new JsonObject();
        synchronized (RentalHandlers.class) {
            data.addProperty("signContract", signedContracts.contains(a.customerId + "/" + contract));
        }
        data.addProperty("contractNO", contract);
        data.addProperty("priceChange", false);
        data.addProperty("showTip", false);
        data.addProperty("tipMsg", "");
        return Reply.ok("可以预约").put("data", data);
    }

    private static Reply refuseBooking(State.Account a, State state) {
        if ("已冻结".equals(a.userFrozen)) return Reply.fail("账户已冻结，暂不能用车");
        if (!"已通过".equals(a.userStatus)) return Reply.fail(10002, "请先完成实名认证");
        if ("0".equals(a.userType)) return Reply.fail(10020, "请先缴纳押金");
        JsonObject current = state.currentOrder(a.customerId);
        if (current != null && "已还车".equals(Common.str(current, "orderStatus"))) return Reply.fail(10010, "您有未支付的订单，请先支付");
        if (current != null) return Reply.fail(10010, "您有未完成的订单");
        return null;
    }

    // ------------------------------------------------------------------ orders

    /**
     * Books a car (MakeAnAppointmentCarActivity): carId, priceTypeId, priceTypeName,
     * schemingGetSiteId, schemingReturnSiteId, merchantId, insurance, payType. The order becomes the
     * customer's current order with status 已预约; msg.Order carries its id.
     */
    static Reply addOrder(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (!req.has("carId")) return Reply.fail("请选择车辆");
        Reply refusal = refuseBooking(a, state);
        if (refusal != null) return refusal;
        JsonObject car = state.car(req.p("carId"));
        if (car == null) return Reply.fail("车辆不存在");
        if (!State.isFree(car)) return Reply.fail("该车辆已被预约，请选择其他车辆");
        JsonObject price = null;
        for (JsonElement e : state.seedArray("prices")) {
            JsonObject p = e.getAsJsonObject();
            if (Common.str(p, "id").equals(req.p("priceTypeId"))
                    || Common.str(p, "priceType").equals(req.p("priceTypeId"))) price = p;
        }
        if (price == null) {
            JsonArray own = pricesOf(state, car);
            if (own.size() == 0) return Reply.fail("该车辆暂无可用价格");
            price = findById(state.seedArray("prices"), own.get(0).getAsJsonObject().get("id").getAsString());
        }
        int siteId = car.get("siteId").getAsInt();
        JsonObject site = findById(state.seedArray("sites"), String.valueOf(siteId));
        int returnSiteId = req.intParam("schemingReturnSiteId", siteId);
        JsonObject returnSite = findById(state.seedArray("sites"), String.valueOf(returnSiteId));
        if (returnSite == null) {
            returnSite = site;
            returnSiteId = siteId;
        }
        String orderId = state.newOrderId();
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("customerId", a.customerId);
        o.addProperty("orderType", "1");
        o.addProperty("orderStatus", "已预约");
        o.addProperty("carId", Common.str(car, "id"));
        o.addProperty("carNumber", Common.str(car, "carNumber"));
        o.addProperty("deviceNO", Common.str(car, "deviceNO"));
        o.addProperty("manufacturerName", Common.str(car, "manufacturerName"));
        o.addProperty("typeName", Common.str(car, "carTypeName"));
        o.addProperty("seatCount", Common.str(car, "seatCount"));
        o.addProperty("surplusKms", Common.str(car, "surplusKms"));
        o.addProperty("fastdfsUrl", Common.str(car, "imageUrl"));
        o.addProperty("littleIcon", Common.str(car, "imageUrl"));
        o.addProperty("describe", Common.str(car, "describe"));
        o.addProperty("merchantId", Common.str(car, "merchantId"));
        o.addProperty("priceTypeId", Common.str(price, "id"));
        o.addProperty("priceTypeName", Common.str(price, "priceName"));
        o.addProperty("priceTypeSubName", Common.str(price, "describe"));
        o.addProperty("perKmsCost", Common.str(price, "perKm"));
        o.addProperty("calType", Common.str(price, "priceType"));
        o.addProperty("schemingGetSiteId", String.valueOf(siteId));
        o.addProperty("schemingGetSiteName", Common.str(site, "siteName"));
        o.addProperty("relityGetSiteId", String.valueOf(siteId));
        o.addProperty("realityGetSiteName", Common.str(site, "siteName"));
        o.addProperty("schemingReturnSiteId", String.valueOf(returnSiteId));
        o.addProperty("schemingReturnSiteName", Common.str(returnSite, "siteName"));
        o.addProperty("returnSiteId", returnSiteId);
        o.addProperty("createdTime", State.now());
        o.addProperty("appointmentTime", "15");
        o.addProperty("schemingGetTime", State.later(15));
        o.addProperty("httpServerURL", CONTROL_URL);
        o.addProperty("deviceStatus", "1");
        o.addProperty("returnCarStatus", "0");
        o.addProperty("returnCarConfirm", "0");
        o.addProperty("returnCarCheckStatus", ""); // no photos in review yet
        o.addProperty("isSelfReturnCar", "1");
        o.addProperty("timeLimitOfReturnCar", "30");
        o.addProperty("whistleState", "1");
        o.addProperty("controlDoorPassword", String.format("%06d", Integer.parseInt(orderId) % 1000000));
        o.addProperty("isFreeOrder", "0");
        o.addProperty("isFree", "1".equals(Common.str(car, "isFree")) ? "1" : "0");
        o.addProperty("carSpotConnectStatus", "0");
        o.addProperty("feedBackMarked", Common.str(car, "matters")); // the car's noted matters (the check reminder)
        o.addProperty("kmsForGet", Common.str(car, "mileage"));
        o.addProperty("preWash", false);
        o.addProperty("supportAutoReturnCar", site.has("supportAutoReturnCar") && site.get("supportAutoReturnCar").getAsBoolean());
        o.addProperty("isCarPowered", 0);
        o.add("carImages", pictures(car));
        car.addProperty("status", "使用");
        state.putOrder(o);
        return Reply.ok("预约成功").msgField("Order", orderId).put("orderId", orderId);
    }

    /** OrderStatusInfo (home bar): hasCurrentOrder "1"/"0", leftLabel, rightLabel. type 1 rent, 2 charge. */
    static Reply hasCurrentOrder(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = "2".equals(req.p("type")) ? ChargeParkHandlers.currentChargeOrder(a.customerId) : state.currentOrder(a.customerId);
        Reply r = Reply.ok("查询成功").put("hasCurrentOrder", o == null ? "0" : "1");
        if (o != null) {
            String name = "2".equals(req.p("type")) ? Common.str(o, "electricizeTitle") + " " + Common.str(o, "pilesInfo") : Common.str(o, "carNumber");
            r.put("leftLabel", name + " " + Common.str(o, "orderStatus"));
            r.put("rightLabel", "查看订单");
        } else {
            r.put("leftLabel", "").put("rightLabel", "");
        }
        return r;
    }

    /**
     * CalculationResponse: data = OrderDetail of the current order (absent when none; a returned order until
     * it is paid), newVersion, icCalCar.
     */
    static Reply currentOrder(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = state.currentOrder(a.customerId);
        Reply r = Reply.ok(o == null ? "暂无进行中的订单" : "查询成功").put("newVersion", true).put("icCalCar", false);
        if (o != null) {
            ReturnHandlers.review(state, o);
            o.addProperty("currentTime", State.now());
            o.addProperty("canFeedback", canFeedback(o));
            r.put("data", o.deepCopy());
        }
        return r;
    }

    /** CancelLimitInfo: cancellations today and the daily limit (3). */
    static Reply cancelCount(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        return Reply.ok("查询成功").put("count", String.valueOf(cancelledToday(state, a))).put("cancelLimit", "3");
    }

    private static int cancelledToday(State state, State.Account a) {
        String today = State.now().substring(0, 10);
        int n = 0;
        for (JsonObject o : state.orders(a.customerId)) {
            if ("已取消".equals(Common.str(o, "orderStatus")) && Common.str(o, "cancelTime").startsWith(today)) n++;
        }
        return n;
    }

    /** Pre-check of a cancel: only a booked (not yet picked up) current order of the user can be cancelled. */
    static Reply cancelCheck(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        if (!"已预约".equals(Common.str(o, "orderStatus"))) return Reply.fail("已取车的订单不能取消");
        if (cancelledToday(state, a) >= 3) return Reply.fail("今日取消次数已达上限");
        return Reply.ok("可以取消");
    }

    /** Cancels the booked order (orderId, cancelReasons, remarks, pictures): it leaves the current order. */
    static Reply cancelOrder(Request req, State state) {
        Reply check = cancelCheck(req, state);
        if (!check.success()) return check;
        JsonObject o = state.order(req.p("orderId"));
        o.addProperty("cancelTime", State.now());
        o.addProperty("cancelReasons", req.p("cancelReasons"));
        state.closeOrder(o, "已取消");
        return Reply.ok("订单已取消");
    }

    private static JsonObject ownCurrentOrder(Request req, State state, State.Account a) {
        JsonObject o = state.currentOrder(a.customerId);
        if (o == null) return null;
        if (req.has("orderId") && !req.p("orderId").equals(Common.str(o, "orderId"))) return null;
        return o;
    }

    /**
     * The car at the control URL (postCarControl): data = JSON {DeviceNO, Order, CheckOut, BookID},
     * customerID, user_token. Order 8 unlock/pick up (→ 已取车), 3 ignite, 6 open, 7 close, 5 honk,
     * 4 return notice; a returned order takes only 7 (then 已关门, unless its return photos are in review), 4,
     * and 6 while its return photos are rejected. Reply without a charset (the
     * screens re-decode the text).
     */
    static Reply carControl(Request req, State state) {
        Reply r = carControlInner(req, state);
        return r.noCharset();
    }

    private static Reply carControlInner(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject data;
        try {
            data = JsonParser.parseString(req.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("指令格式错误");
        }
        String device = Common.str(data, "DeviceNO");
        String command = Common.str(data, "Order");
        String bookId = Common.str(data, "BookID");
        JsonObject o = state.currentOrder(a.customerId);
        if (o == null || !bookId.equals(Common.str(o, "orderId"))) return Reply.fail("订单不存在或已结束");
        if (!device.equals(Common.str(o, "deviceNO"))) return Reply.fail("车辆设备不匹配");
        String status = Common.str(o, "orderStatus");
        if ("已预约".equals(status) && !"8".equals(command) && !"5".equals(command)) {
            return Reply.fail("请先开门取车");
        }
        String review = Common.str(o, "returnCarCheckStatus");
        if ("已还车".equals(status) && !"7".equals(command) && !"4".equals(command) && !("6".equals(command) && "1".equals(review))) {
            return Reply.fail("订单已还车");
        }
        String info;
        switch (command) {
            case "8":
                if ("已预约".equals(status)) {
                    o.addProperty("orderStatus", "已取车");
                    o.addProperty("realityGetTime", State.now());
                }
                o.addProperty("doorClosed", false);
                info = "开门成功，祝您用车愉快";
                break;
            case "6":
                o.addProperty("doorClosed", false);
                info = "开门成功";
                break;
            case "7":
                o.addProperty("doorClosed", true);
                if ("已还车".equals(status) && !"0".equals(review) && !"1".equals(review)) o.addProperty("returnCarConfirm", "已关门");
                info = "锁门成功";
                break;
            case "5":
                info = "鸣笛成功";
                break;
            case "3":
                o.addProperty("isCarPowered", 1);
                info = "车辆已通电";
                break;
            case "4":
                info = "还车通知已发送";
                break;
            default:
                return Reply.fail("不支持的指令");
        }
        state.logCarCommand(bookId + ":" + command);
        return Reply.ok(info).msgField("Order", command).msgField("carID", Common.str(o, "carId"))
                .msgField("deviceNO", device);
    }

    /** The app tells the car was powered on (customerId, orderId). */
    static Reply carPowered(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        o.addProperty("isCarPowered", 1);
        return Reply.ok("已记录");
    }

    /** CostInfo: the bill so far of orderId (minutes since pick-up × price per minute). */
    static Reply settleAccount(Request req, State state) {
        JsonObject o = state.order(req.p("orderId"));
        if (o == null) return Reply.fail("订单不存在");
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (!a.customerId.equals(Common.str(o, "customerId"))) return Reply.fail("订单不存在");
        return Reply.ok("查询成功").put("data", cost(state, o));
    }

    static JsonObject cost(State state, JsonObject o) {
        JsonObject price = findById(state.seedArray("prices"), Common.str(o, "priceTypeId"));
        double perMinute = price == null ? 0 : Double.parseDouble(Common.str(price, "perMinute"));
        long minutes = 0;
        String from = Common.str(o, "realityGetTime");
        String to = o.has("realityReturnTime") ? Common.str(o, "realityReturnTime") : State.now();
        if (!from.isEmpty()) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                minutes = Math.max(1, (f.parse(to).getTime() - f.parse(from).getTime() + 59999) / 60000);
            } catch (ParseException e) {
                minutes = 1;
            }
        }
        double timeCost = minutes * perMinute;
        JsonObject d = new JsonObject();
        d.addProperty("runTime", String.valueOf(minutes));
        // No distance is ever measured here, so runKm, kmsCost, startingPrice and insuranceCost
        // stay zero and totalCost is only minutes times perMinute, although the packages list a
        // per-kilometre rate in timeKmContent that the real billing also charges.
        d.addProperty("runKm", "0");
        d.addProperty("timeCost", String.format("%.2f", timeCost));
        d.addProperty("kmsCost", "0.00");
        d.addProperty("startingPrice", "0.00");
        d.addProperty("insuranceCost", "0.00");
        d.addProperty("totalCost", String.format("%.2f", timeCost));
        d.addProperty("calType", Common.str(o, "calType"));
        d.addProperty("typeDes", Common.str(o, "priceTypeName"));
        d.addProperty("describe", Common.str(o, "priceTypeSubName"));
        d.add("discountDesList", new JsonArray());
        return d;
    }

    /**
     * ReturnSiteInfo at the scheduled return site: with isCharge "1" its return service fee (seed
     * returnServiceFee, none when the site has none); when returnCity is not the city of the pick-up site,
     * that city's cross-city fee (seed crossCityFee). The order keeps the quote (sitePrice, crossCityCost); its return bills it.
     */
    static Reply returnInfo(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        JsonObject site = findById(state.seedArray("sites"), Common.str(o, "schemingReturnSiteId"));
        String serviceFee = "1".equals(req.p("isCharge")) && site != null ? Common.str(site, "returnServiceFee") : "";
        JsonObject city = Common.city(state, Common.str(findById(state.seedArray("sites"), Common.str(o, "schemingGetSiteId")), "cityCode"));
        JsonObject to = Common.city(state, req.p("returnCity"));
        boolean crossCity = !req.p("returnCity").isEmpty() && (to == null || !to.equals(city));
        JsonObject fee = new JsonObject();
        fee.addProperty("fee", crossCity ? Common.str(city, "crossCityFee") : "0");
        o.addProperty("sitePrice", serviceFee.isEmpty() ? "0" : serviceFee);
        o.addProperty("crossCityCost", Common.str(fee, "fee"));
        JsonObject charge = new JsonObject();
        charge.addProperty("amount", "0");
        return Reply.ok("查询成功")
                .put("isCityCircle", crossCity)
                .put("isCarFee", !serviceFee.isEmpty())
                .put("returnCarFee", serviceFee.isEmpty() ? "0" : serviceFee)
                .put("siteName", Common.str(o, "schemingReturnSiteName"))
                .put("crossCityFee", fee)
                .put("siteIsSupportSelfHelpReturnCar", "1".equals(Common.str(o, "isSelfReturnCar")))
                .put("chargeInfo", charge);
    }

    /** Return (exempt / service): a picked-up current order ends as 已还车, unpaid. */
    static Reply returnCar(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        if (!"已取车".equals(Common.str(o, "orderStatus"))) return Reply.fail("车辆尚未取出，不能还车");
        returned(state, o);
        return Reply.ok("还车成功，请支付订单");
    }

    /**
     * The order is returned (已还车) and billed, with the return fees its last returnInfo quoted; it stays the current order, unpaid, as 已关门 when the car
     * was shut, else 等待审查 until it is (Order 7).
     */
    static void returned(State state, JsonObject o) {
        o.addProperty("realityReturnTime", State.now());
        o.addProperty("realityReturnSiteName", Common.str(o, "schemingReturnSiteName"));
        o.addProperty("relityReturnSiteId", Common.str(o, "schemingReturnSiteId"));
        o.addProperty("kmsForReturn", Common.str(o, "kmsForGet")); // no kilometres are counted (runKm 0)
        o.addProperty("returnCarStatus", "1");
        o.addProperty("payStatus", "未支付");
        o.addProperty("returnCarConfirm", o.has("doorClosed") && o.get("doorClosed").getAsBoolean() ? "已关门" : "等待审查");
        JsonObject bill = cost(state, o);
        double total = Double.parseDouble(Common.str(bill, "totalCost"));
        for (String k : new String[] {"sitePrice", "crossCityCost"}) {
            bill.addProperty(k, Common.str(o, k).isEmpty() ? "0" : Common.str(o, k));
            total += Double.parseDouble(Common.str(bill, k));
        }
        bill.addProperty("totalCost", String.format("%.2f", total));
        o.add("bill", bill);
        state.returnOrder(o);
    }

    /** Phone return: the picked-up order waits (等待审查) for customer service to take the car back, and is billed meanwhile. */
    static Reply telReturn(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        if (!"已取车".equals(Common.str(o, "orderStatus"))) return Reply.fail("车辆尚未取出，不能还车");
        o.addProperty("returnCarConfirm", "等待审查");
        return Reply.ok("已申请电话还车，请等待客服审核");
    }

    /**
     * Cancelled return (取消还车): a returned order still waiting for its door or its photos' review (等待审查) is in
     * use again, billed on; its return photos are dropped.
     */
    static Reply cancelReturn(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        if (!"已还车".equals(Common.str(o, "orderStatus")) || !"等待审查".equals(Common.str(o, "returnCarConfirm"))) {
            return Reply.fail("当前订单不能取消还车");
        }
        ReturnHandlers.dropReview(o);
        state.resumeOrder(o);
        return Reply.ok("已取消还车，订单恢复计费");
    }

    /** Pick-up feedback (photos of the car's state) is open on a booked or picked-up order until it was given. */
    private static boolean canFeedback(JsonObject o) {
        String status = Common.str(o, "orderStatus");
        return ("已预约".equals(status) || "已取车".equals(status)) && !ReturnHandlers.hasPickupPhotos(Common.str(o, "orderId"));
    }

    /** FeedbackFlag: canFeedback of the order; when not, the message says why. */
    static Reply canFeedback(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        boolean can = canFeedback(o);
        String why = ReturnHandlers.hasPickupPhotos(Common.str(o, "orderId")) ? "车况已反馈" : "当前订单不能反馈车况";
        return Reply.ok(can ? "查询成功" : why).put("canFeedback", can);
    }

    /** Door password by SMS (GET: customerId, orderId, phone, password). */
    static Reply sendDoorPassword(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        if (!req.has("password")) return Reply.fail("请输入开门密码");
        o.addProperty("controlDoorPassword", req.p("password"));
        return Reply.ok("密码已发送至您的手机");
    }

    // ------------------------------------------------------------------ packages, contract, upload

    /** The stand-in's clock as "HH:mm" (a test may set the flag "clock"). */
    static String clock(State state) {
        String c = state.flag("clock");
        return c != null ? c : new SimpleDateFormat("HH:mm").format(new java.util.Date());
    }

    /** OpenTimeInfo: isOpenTime 1 when the package (merchantPriceId) may be used now, else 0 and its hours. */
    static Reply packageOpenTime(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject p = findById(state.seedArray("prices"), req.p("merchantPriceId"));
        if (p == null) return Reply.fail("套餐不存在");
        String hours = Common.str(p, "openTime");
        boolean open = hours.isEmpty() || withinHours(clock(state), hours);
        return Reply.ok("查询成功").put("isOpenTime", open ? 1 : 0).put("openTime", hours);
    }

    /** "HH:mm" within "from-to" (an interval past midnight wraps). */
    static boolean withinHours(String now, String hours) {
        String[] ft = hours.split("-");
        String from = ft[0].trim(), to = ft[1].trim();
        return from.compareTo(to) <= 0 ? now.compareTo(from) >= 0 && now.compareTo(to) < 0
                : now.compareTo(from) >= 0 || now.compareTo(to) < 0;
    }

    /**
     * Changes the package of the user's current order (orderId, priceTypeId, priceTypeName); a
     * package outside its hours is refused. With chargeType instead (pay screen) it records the pay
     * channel of a finished order: that changes nothing about whether it is paid.
     */
    static Reply exchangePriceType(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (!req.has("priceTypeId") && req.has("chargeType")) {
            JsonObject o = state.order(req.p("orderId"));
            if (o == null || !a.customerId.equals(Common.str(o, "customerId"))) return Reply.fail("订单不存在");
            o.addProperty("chargeType", req.p("chargeType"));
            return Reply.ok("已记录");
        }
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        JsonObject p = findById(state.seedArray("prices"), req.p("priceTypeId"));
        if (p == null) return Reply.fail("套餐不存在");
        String hours = Common.str(p, "openTime");
        if (!hours.isEmpty() && !withinHours(clock(state), hours)) return Reply.fail("当前时间不能使用该套餐");
        o.addProperty("priceTypeId", Common.str(p, "id"));
        o.addProperty("priceTypeName", Common.str(p, "priceName"));
        o.addProperty("priceTypeSubName", Common.str(p, "describe"));
        o.addProperty("perKmsCost", Common.str(p, "perKm"));
        o.addProperty("calType", Common.str(p, "priceType"));
        return Reply.ok("套餐已更换");
    }

    /** The user signs the merchant's contract (contractNO); later booking checks find it signed. */
    static Reply readContract(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (!req.has("contractNO")) return Reply.fail("合同编号为空");
        // a merchant's charging/parking contract (findMerchantAgreement hands out "HT" + merchantId) is read from now on
        if (req.p("contractNO").startsWith("HT")) ChargeParkHandlers.signContract(a.customerId, req.p("contractNO").substring(2));
        synchronized (RentalHandlers.class) {
            signedContracts.add(a.customerId + "/" + req.p("contractNO"));
        }
        return Reply.ok("签署成功");
    }

    /** Picture upload (multipart; the file is not kept): {url, data} = original and thumbnail address. */
    static Reply imageUpload(Request req, State state) {
        String name = "upload/" + Long.toHexString(System.nanoTime()) + ".jpg";
        String url = "https://img.carshare.example/" + name;
        return Reply.ok("上传成功").put("url", url).put("data", url.replace(".jpg", "_thumb.jpg"));
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject findById(JsonArray array, String id) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (Common.str(o, "id").equals(id)) return o;
        }
        return null;
    }

    // ------------------------------------------------------------------ history, order details, wash, estimate, notices, red lines

    private static boolean finished(JsonObject o) {
        String st = Common.str(o, "orderStatus");
        return "已还车".equals(st) || "已付费".equals(st) || "已取消".equals(st);
    }

    private static JsonObject ownOrder(Request req, State state, State.Account a) {
        JsonObject o = state.order(req.p("orderId"));
        return o != null && a.customerId.equals(Common.str(o, "customerId")) && !o.has("deleted") ? o : null;
    }

    /** The order's bill (kept at return, else computed now) merged with the order's own fields, under the names OrderBill/OrderInfo read. */
    private static JsonObject bill(State state, JsonObject o) {
        JsonObject b = o.has("bill") ? o.getAsJsonObject("bill").deepCopy() : cost(state, o);
        b.addProperty("id", Common.str(o, "orderId"));
        b.addProperty("orderId", Common.str(o, "orderId"));
        for (String k : new String[] {"carId", "carNumber", "typeName", "manufacturerName", "priceTypeId", "priceTypeName",
                "orderStatus", "orderType", "merchantId", "realityGetTime", "realityReturnTime", "createdTime", "fastdfsUrl"}) {
            b.addProperty(k, Common.str(o, k));
        }
        b.addProperty("relityGetSiteName", Common.str(o, "realityGetSiteName"));
        b.addProperty("relityReturnSiteName", Common.str(o, "realityReturnSiteName"));
        b.addProperty("relityGetSiteId", Common.str(o, "relityGetSiteId"));
        b.addProperty("relityReturnSiteId", Common.str(o, "relityReturnSiteId"));
        b.addProperty("relityGetName", Common.str(o, "realityGetSiteName"));
        b.addProperty("relityReturnName", Common.str(o, "realityReturnSiteName"));
        b.addProperty("kms", Common.str(b, "runKm"));
        b.addProperty("useKms", Common.str(b, "runKm"));
        b.addProperty("useTime", Common.str(b, "runTime"));
        b.addProperty("payMoney", Common.str(o, "payMoney").isEmpty() ? Common.str(b, "totalCost") : Common.str(o, "payMoney"));
        b.addProperty("midariaMoney", Common.str(o, "midariaMoney").isEmpty() ? "0" : Common.str(o, "midariaMoney"));
        b.addProperty("couponBalance", Common.str(o, "couponCost").isEmpty() ? "0.00" : Common.str(o, "couponCost"));
        b.addProperty("redShare", "0");
        b.addProperty("priceType", Common.str(o, "calType"));
        double useCost = Double.parseDouble(Common.str(b, "totalCost"));
        for (String k : new String[] {"insuranceCost", "sitePrice", "crossCityCost"}) {
            useCost -= Common.str(b, k).isEmpty() ? 0 : Double.parseDouble(Common.str(b, k));
        }
        b.addProperty("useCost", String.format("%.2f", useCost));
        return b;
    }

    /** OrderBillList: the user's finished rental orders (not deleted), newest first, 10 a page. */
    static Reply history(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject o : state.orders(a.customerId)) {
            if (finished(o) && !o.has("deleted")) mine.add(o);
        }
        int size = 10;
        int page = Math.max(1, req.intParam("currentPage", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject o = mine.get(i);
            JsonObject b = bill(state, o);
            boolean cancelled = "已取消".equals(Common.str(o, "orderStatus"));
            JsonObject item = new JsonObject();
            for (String k : new String[] {"orderId", "carId", "carNumber", "typeName", "manufacturerName", "orderStatus",
                    "orderType", "merchantId", "priceTypeId", "priceTypeName", "priceType", "createdTime", "fastdfsUrl",
                    "relityGetName", "relityReturnName", "realityGetTime", "realityReturnTime", "redShare", "customerId"}) {
                item.addProperty(k, k.equals("customerId") ? a.customerId : Common.str(b, k));
            }
            item.addProperty("payMoney", cancelled ? 0 : Double.parseDouble(Common.str(b, "payMoney")));
            item.addProperty("returnCarConfirm", cancelled ? "" : "已关门");
            item.addProperty("isFeed", false);
            list.add(item);
        }
        return Reply.ok("查询成功").put("list", list).put("currentPage", page)
                .put("pageCount", Math.max(1, (mine.size() + size - 1) / size));
    }

    /** UseTimeResponse: map = the paid order's bill, useTime its minutes. */
    static Reply paidOrderDetail(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在");
        if (!"已付费".equals(Common.str(o, "orderStatus"))) return Reply.fail("订单尚未支付");
        JsonObject b = bill(state, o);
        return Reply.ok("查询成功").put("map", b).put("useTime", Common.str(b, "runTime"));
    }

    /** UserInfoResponse2: data {order = the returned, unpaid order's bill, balance, carCouponCount = the usable rental coupons}. */
    static Reply unpaidOrderDetail(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在");
        if (!"已还车".equals(Common.str(o, "orderStatus"))) return Reply.fail("该订单无需支付");
        JsonObject data = new JsonObject();
        data.add("order", bill(state, o));
        data.addProperty("balance", Double.parseDouble(a.balance));
        data.addProperty("carCouponCount", WalletHandlers.usableCoupons(state, a.customerId, "1"));
        data.add("warningMsg", new JsonObject());
        data.addProperty("redShare", "0");
        return Reply.ok("查询成功").put("data", data);
    }

    /**
     * Pays a returned (已还车) rental order from the account's balance (orderId, balance = the amount taken,
     * couponIds, couponCost): the coupons must be the customer's usable rental coupons, couponCost counts up
     * to their value; balance and coupon must cover the bill's total, the balance must hold the amount. The
     * order becomes 已付费 and leaves the current order, the balance goes down, the coupons are used.
     */
    static Reply payByBalance(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        synchronized (state) {
            JsonObject o = ownOrder(req, state, a);
            if (o == null) return Reply.fail("订单不存在");
            if (!"已还车".equals(Common.str(o, "orderStatus"))) return Reply.fail("该订单无需支付");
            double total = Double.parseDouble(Common.str(bill(state, o), "totalCost"));
            double used = req.doubleParam("balance", 0);
            double coupon = coupon(req, state, a);
            if (coupon < 0) return Reply.fail("优惠券不可用");
            if (used < 0 || used + coupon < total - 0.005) return Reply.fail("支付金额不足，请选择其他支付方式");
            double balance = Double.parseDouble(a.balance);
            if (used > balance + 0.005) return Reply.fail("余额不足");
            if (!o.has("bill")) o.add("bill", cost(state, o));
            a.balance = String.format("%.2f", balance - used);
            WalletHandlers.couponValue(state, a.customerId, req.p("couponIds"), "1", true);
            state.orderPaid(o);
            o.addProperty("midariaMoney", String.format("%.2f", used));
            o.addProperty("payMoney", String.format("%.2f", used + coupon));
            o.addProperty("couponCost", String.format("%.2f", coupon));
            return Reply.ok("支付成功");
        }
    }

    /**
     * PayResult2: a WeChat/Alipay trade (payType 2/1) for the part of a returned order's bill that balance
     * and coupon leave; the trade stays unpaid (the SDK stand-ins take no money).
     */
    static Reply payByOthers(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在");
        if (!"已还车".equals(Common.str(o, "orderStatus"))) return Reply.fail("该订单无需支付");
        if (!"1".equals(req.p("payType")) && !"2".equals(req.p("payType"))) return Reply.fail("请选择支付方式");
        double used = req.doubleParam("balance", 0);
        if (used > Double.parseDouble(a.balance) + 0.005) return Reply.fail("余额不足");
        double coupon = coupon(req, state, a);
        if (coupon < 0) return Reply.fail("优惠券不可用");
        double fee = Double.parseDouble(Common.str(bill(state, o), "totalCost")) - used - coupon;
        if (fee <= 0.005) return Reply.fail("请使用余额支付");
        String no = trade("R", a, Common.str(o, "orderId"));
        String notify = "https://api.carshare.example/order-api/api/payment/notify/rent.htm";
        JsonObject payData = new JsonObject();
        payData.addProperty("payment", String.format("%.2f", fee));
        payData.addProperty("isPaid", "0");
        payData.addProperty("payMessage", "");
        return Reply.ok("下单成功").put("out_trade_no", no).put("payCarOrderNotifyByCibWechat", notify)
                .put("payCarOrderNotifyByWechat", notify).put("payCarOrderNotifyByAlipay", notify).put("payData", payData);
    }

    /** Keeps an unpaid trade of the customer's order (prefix: its kind) and gives its out_trade_no. */
    static synchronized String trade(String prefix, State.Account a, String orderId) {
        String no = prefix + orderId + "-" + (trades.size() + 1);
        trades.put(no, a.customerId);
        return no;
    }

    /** couponCost of a payment up to the value of its couponIds (the customer's usable rental coupons), -1 when one is not. */
    private static double coupon(Request req, State state, State.Account a) {
        double value = WalletHandlers.couponValue(state, a.customerId, req.p("couponIds"), "1", false);
        return value < 0 ? value : Math.min(value, Math.max(0, req.doubleParam("couponCost", 0)));
    }

    /** The app reports the SDK's answer for a rental trade (outTradeNo, code, codeDesc); the order stays unpaid. */
    static Reply payCode(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        synchronized (RentalHandlers.class) {
            if (!a.customerId.equals(trades.get(req.p("outTradeNo")))) return Reply.fail("交易不存在");
            return Reply.ok("已记录");
        }
    }

    /** Deletes finished orders (orderIds "a,b"): type 1 rental (returned/paid/cancelled), 2 charging, 3 parking. */
    static Reply deleteOrders(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : req.p("orderIds").split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        if (ids.isEmpty()) return Reply.fail("请选择要删除的订单");
        String type = req.has("type") ? req.p("type") : "1";
        if ("2".equals(type) || "3".equals(type)) {
            String refusal = ChargeParkHandlers.deleteOrders(a, type, ids);
            return refusal == null ? Reply.ok("删除成功") : Reply.fail(refusal);
        }
        synchronized (state) {
            for (String id : ids) {
                JsonObject o = state.order(id);
                if (o == null || !a.customerId.equals(Common.str(o, "customerId")) || o.has("deleted")) return Reply.fail("订单不存在");
                if (!finished(o)) return Reply.fail("进行中的订单不能删除");
            }
            for (String id : ids) state.order(id).addProperty("deleted", true);
        }
        return Reply.ok("删除成功");
    }

    /** Wash authorisation of the user's current order: preWash "1" on, "0" off. */
    static Reply preWash(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownCurrentOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在或已结束");
        if (!"1".equals(req.p("preWash")) && !"0".equals(req.p("preWash"))) return Reply.fail("参数错误");
        o.addProperty("preWash", "1".equals(req.p("preWash")));
        return Reply.ok("1".equals(req.p("preWash")) ? "已授权洗车" : "已取消洗车授权");
    }

    /** FeeResponse: the package's (priceId) cost for km kilometres and duration minutes. */
    static Reply costEstimate(Request req, State state) {
        JsonObject price = findById(state.seedArray("prices"), req.p("priceId"));
        if (price == null) return Reply.fail("套餐不存在");
        double km = req.doubleParam("km", -1);
        double minutes = req.doubleParam("duration", -1);
        if (km < 0 || minutes < 0) return Reply.fail("请先规划路线");
        double kmsCost = km * Double.parseDouble(Common.str(price, "perKm"));
        double timeCost = minutes * Double.parseDouble(Common.str(price, "perMinute"));
        JsonObject d = new JsonObject();
        d.addProperty("startingPrice", "0.00");
        d.addProperty("km", String.format("%.2f", km));
        d.addProperty("duration", String.valueOf((long) minutes));
        d.addProperty("kmsCost", String.format("%.2f", kmsCost));
        d.addProperty("timeCost", String.format("%.2f", timeCost));
        d.addProperty("totalCost", String.format("%.2f", kmsCost + timeCost));
        d.addProperty("calType", Integer.parseInt(Common.str(price, "priceType")));
        d.addProperty("describe", Common.str(price, "describe"));
        d.addProperty("cityDiscountDes", "");
        d.addProperty("cityDiscountCost", "0");
        d.add("discountDesList", new JsonArray());
        return Reply.ok("查询成功").put("data", d);
    }

    /** StateInfo: state "1" when the user subscribed to the site's car notice, else "0". */
    static Reply carNotice(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (findById(state.seedArray("sites"), req.p("siteId")) == null) return Reply.fail("站点不存在");
        synchronized (RentalHandlers.class) {
            return Reply.ok("查询成功").put("state", carNotices.contains(a.customerId + "/" + req.p("siteId")) ? "1" : "0");
        }
    }

    /** Subscribes (type "1", with its least range minSurplusKms) to or unsubscribes (type "0") from the site's car notice. */
    static Reply switchCarNotice(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (findById(state.seedArray("sites"), req.p("siteId")) == null) return Reply.fail("站点不存在");
        String key = a.customerId + "/" + req.p("siteId");
        synchronized (RentalHandlers.class) {
            if ("1".equals(req.p("type"))) {
                carNotices.add(key);
                state.setFlag("carNoticeKms:" + key, req.p("minSurplusKms")); // the least range asked for, for tests to read
                return Reply.ok("设置成功，该站点有车时将通知您");
            }
            if ("0".equals(req.p("type"))) {
                carNotices.remove(key);
                return Reply.ok("已取消有车通知");
            }
        }
        return Reply.fail("参数错误");
    }

    /** SiteCouponResponse: data = the city's red-packet sites {getSiteId, minCars, couponFee} (seed "redLines" by pick-up site). */
    static Reply redSites(Request req, State state) {
        JsonObject city = Common.requestCity(req, state);
        JsonArray data = new JsonArray();
        for (JsonElement e : state.seedArray("redLines")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject site = findById(state.seedArray("sites"), Common.str(r, "getSiteId"));
            if (site == null || !Common.str(site, "cityCode").equals(city.get("code").getAsString())) continue;
            JsonObject c = new JsonObject();
            c.addProperty("getSiteId", Integer.parseInt(Common.str(r, "getSiteId")));
            c.addProperty("minCars", r.get("minCars").getAsInt());
            c.addProperty("couponFee", maxCoupon(r));
            data.add(c);
        }
        return Reply.ok("查询成功").put("data", data);
    }

    private static String maxCoupon(JsonObject r) {
        double max = 0;
        for (JsonElement l : r.getAsJsonArray("lines")) {
            max = Math.max(max, Double.parseDouble(Common.str(l.getAsJsonObject(), "couponFee")));
        }
        return String.format("%.0f", max);
    }

    /** RedLineResponse: the red lines from a pick-up site (siteId): return sites with their coupon, the rule's hours; no data when the site has none (offline). */
    static Reply redLines(Request req, State state) {
        JsonObject r = null;
        for (JsonElement e : state.seedArray("redLines")) {
            if (Common.str(e.getAsJsonObject(), "getSiteId").equals(req.p("siteId"))) r = e.getAsJsonObject();
        }
        JsonObject from = findById(state.seedArray("sites"), req.p("siteId"));
        if (from == null) return Reply.fail("站点不存在");
        if (r == null) return Reply.ok("红包线路已下线"); // no data: the screen tells the line is offline
        JsonObject getSite = new JsonObject();
        getSite.addProperty("siteName", Common.str(from, "siteName"));
        getSite.addProperty("lat", from.get("lat").getAsDouble());
        getSite.addProperty("lng", from.get("lng").getAsDouble());
        JsonArray lines = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("lines")) {
            JsonObject to = findById(state.seedArray("sites"), Common.str(e.getAsJsonObject(), "returnSiteId"));
            if (to == null) continue;
            JsonObject l = new JsonObject();
            l.addProperty("returnSiteName", Common.str(to, "siteName"));
            l.addProperty("lat", to.get("lat").getAsDouble());
            l.addProperty("lng", to.get("lng").getAsDouble());
            l.addProperty("couponFee", Common.str(e.getAsJsonObject(), "couponFee"));
            lines.add(l);
        }
        JsonObject rule = new JsonObject();
        rule.addProperty("startTime", Common.str(r, "startTime"));
        rule.addProperty("endTime", Common.str(r, "endTime"));
        JsonObject data = new JsonObject();
        data.add("redLines", lines);
        data.add("getSite", getSite);
        data.addProperty("couponUrl", "https://www.carshare.example/redpacket/rule.html");
        data.add("redLineRule", rule);
        return Reply.ok("查询成功").put("data", data);
    }
}
