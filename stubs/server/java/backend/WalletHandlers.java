/*
 * Keeps per-customer fines, coupons, refunds, money types, coupon-dot flags and trades in static
 * maps that load builds from State's seed arrays on the first call after a reset; reset only nulls
 * fines, which is the field load tests, so the other maps are rebuilt together with it. One
 * counter, nextId, numbers trades, refunds and bound coupons alike and restarts at 1 on each load.
 * trade accepts only a positive fee and payType "1" or "2", stores an unpaid trade under "T" plus
 * customer id, "-" and the counter, and payResult only records the code the app reports, so no
 * handler here marks a trade, fine or deposit as paid. couponValue sums the balances of the
 * coupons listed, gives -1 if any id is missing, unusable for the type or repeated ("c1,c1"
 * fails), and marks them used only when use is true. A coupon is usable while it has no invalid
 * flag, has the requested type and has a toDate not earlier than State.now() in string order.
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
 * Wallet endpoints: balance, top-up, deposit, refunds, violations, coupons. Payments always answer "not paid":
 * a trade is created and stays unpaid; the app's reported failure code is kept on it.
 */
public final class WalletHandlers {
    private WalletHandlers() {
    }

    /** Per-customer wallet state, built from the seed on first use after a reset. */
    private static Map<String, JsonArray> fines;
    private static Map<String, JsonArray> coupons;
    private static Map<String, JsonArray> refunds;
    private static Map<String, String> moneyType;
    private static Map<String, Boolean> couponRed;
    private static Map<String, JsonObject> trades;
    private static int nextId;

    static synchronized void reset() {
        fines = null;
    }

    private static synchronized void load(State state) {
        if (fines != null) return;
        fines = new LinkedHashMap<>();
        coupons = new LinkedHashMap<>();
        refunds = new LinkedHashMap<>();
        moneyType = new LinkedHashMap<>();
        couponRed = new LinkedHashMap<>();
        trades = new LinkedHashMap<>();
        nextId = 1;
        for (JsonElement e : state.seedArray("violationFines")) add(fines, e.getAsJsonObject());
        for (JsonElement e : state.seedArray("coupons")) add(coupons, e.getAsJsonObject());
    }

    private static void add(Map<String, JsonArray> m, JsonObject o) {
        m.computeIfAbsent(o.get("customerId").getAsString(), k -> new JsonArray()).add(o.deepCopy());
    }

    private static JsonArray of(Map<String, JsonArray> m, State.Account a) {
        return m.computeIfAbsent(a.customerId, k -> new JsonArray());
    }

    /** Test hook: "1" deposit paid, "2" green channel (no deposit needed), "3" pre-authorised, else none. */
    public static synchronized void setMoneyType(State state, String customerId, String type) {
        load(state);
        moneyType.put(customerId, type);
    }

    /** Test hook: one more coupon (a copy of the seed's first) for the customer, under id and type. */
    public static synchronized void addCoupon(State state, String customerId, String id, String couponType) {
        load(state);
        JsonObject c = state.seedArray("coupons").get(0).getAsJsonObject().deepCopy();
        c.addProperty("id", id);
        c.addProperty("customerId", customerId);
        c.addProperty("couponType", couponType);
        add(coupons, c);
    }

    /** How many of the customer's coupons of the type can still be used. */
    static synchronized int usableCoupons(State state, String customerId, String couponType) {
        load(state);
        int n = 0;
        for (JsonElement e : coupons.getOrDefault(customerId, new JsonArray())) {
            if (usable(e.getAsJsonObject(), couponType)) n++;
        }
        return n;
    }

    private static boolean usable(JsonObject c, String couponType) {
        return !c.has("invalid") && couponType.equals(Common.str(c, "couponType")) && Common.str(c, "toDate").compareTo(State.now()) >= 0;
    }

    /**
     * The value of the customer's coupons named by ids ("c1,c2"; "", "0" none) of the type, or -1 when
     * one is not the customer's or can't be used; with use they are marked used.
     */
    static synchronized double couponValue(State state, String customerId, String ids, String couponType, boolean use) {
        load(state);
        double value = 0;
        List<JsonObject> named = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty() || "0".equals(id.trim())) continue;
            JsonObject found = null;
            for (JsonElement e : coupons.getOrDefault(customerId, new JsonArray())) {
                if (id.trim().equals(Common.str(e.getAsJsonObject(), "id")) && usable(e.getAsJsonObject(), couponType)) found = e.getAsJsonObject();
            }
            if (found == null || named.contains(found)) return -1;
            named.add(found);
            value += Double.parseDouble(Common.str(found, "balance"));
        }
        if (use) {
            for (JsonObject c : named) {
                c.addProperty("status", "已使用");
                c.addProperty("invalid", true);
            }
        }
        return value;
    }

    static synchronized String moneyType(State state, State.Account a) {
        load(state);
        String t = moneyType.get(a.customerId);
        return t != null ? t : ("1".equals(a.userType) ? "1" : "0");
    }

    static void register(Map<String, Handler> r) {
        r.put("/order-api/api/user/info/getMyPurseInfo.htm", WalletHandlers::purse);
        r.put("/order-api/api/user/info/updateRe.htm", WalletHandlers::markRead);
        r.put("/order-api/api/Account/getAllPrePaidDeposit.htm", WalletHandlers::depositSets);
        r.put("/order-api/api/user/info/checkUser.htm", WalletHandlers::checkUser);
        r.put("/order-api/api/account/customerPenaltyOrder.htm", WalletHandlers::unpaidFines);
        r.put("/order-api/api/Account/addNewAlipayRecord.htm", WalletHandlers::depositTrade);
        r.put("/order-api/api/Account/addAlipayRecordWithBalance.htm", WalletHandlers::topUpTrade);
        r.put("/order-api/penalty/penaltyOrderRecord.htm", WalletHandlers::fineTrade);
        r.put("/order-api/api/Account/changeAlipayRecordCode.htm", WalletHandlers::payResult);
        r.put("/order-api/api/Account/queryRechargeInfo.htm", WalletHandlers::records);
        r.put("/order-api/api/Account/queryDepositInfo.htm", WalletHandlers::depositInfo);
        r.put("/order-api/api/newbie/verifyRefund.htm", WalletHandlers::verifyRefund);
        r.put("/order-api/api/Account/applyDrawBack.htm", WalletHandlers::applyDrawBack);
        r.put("/order-api/payment/unionpay/preauth.htm", WalletHandlers::unionPayPreauth);
        r.put("/order-api/payment/preauthorize/complete.htm", WalletHandlers::preauthComplete);
        r.put("/order-api/api/newcoupon/queryCouponById.htm", (q, s) -> coupons(q, s, false));
        r.put("/order-api/api/newcoupon/payQueryCouponById.htm", (q, s) -> coupons(q, s, false));
        r.put("/order-api/api/newcoupon/queryUnUseCouponById.htm", (q, s) -> coupons(q, s, true));
        r.put("/order-api/api/coupon/findCouponRule.htm", WalletHandlers::couponRules);
        r.put("/order-api/api/user/coupon/bindNewCoupon.htm", WalletHandlers::bindCoupon);
    }

    /** UserAccount: balance, moneyOfassure, totalCouponCount, userMoneyType, red (coupon dot). */
    static synchronized Reply purse(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        String type = moneyType(state, a);
        int count = 0;
        for (JsonElement e : of(coupons, a)) if (!e.getAsJsonObject().has("invalid")) count++;
        Reply r = Reply.ok("查询成功");
        if ("3".equals(type)) r.put("creditGrantInfo", preauth(a));
        return r
                .put("balance", Double.parseDouble(a.balance))
                .put("moneyOfassure", "1".equals(type) ? Double.parseDouble(a.deposit) : 0)
                .put("totalCouponCount", count)
                .put("userMoneyType", type)
                .put("red", !Boolean.FALSE.equals(couponRed.get(a.customerId)));
    }

    /** DepositRefund: the pre-authorisation of a type "3" user (3000 held for 30 days). */
    private static JsonObject preauth(State.Account a) {
        JsonObject g = new JsonObject();
        g.addProperty("queryId", "P" + a.customerId);
        g.addProperty("customerId", a.customerId);
        g.addProperty("grantMoney", "3000.00");
        g.addProperty("grantTime", "2026-12-01 10:00:00");
        g.addProperty("grantEndTime", "2026-12-31 10:00:00");
        g.addProperty("preRentalEndTime", "2026-12-24 10:00:00");
        g.addProperty("preCountDownTime", "1296000");
        g.addProperty("systemWarning", "预授权到期前请还车");
        g.addProperty("systemAdvise", "可将预授权转为押金");
        return g;
    }

    /** type "1": the coupon prompt was seen, the wallet's coupon dot goes. */
    static synchronized Reply markRead(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        if ("1".equals(req.p("type"))) couponRed.put(a.customerId, false);
        return Reply.ok("已读");
    }

    /** MarginItemListResult: list of ProductInfo (selectType "1" = from pre-authorisation: plain deposits only). */
    static Reply depositSets(Request req, State state) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seedArray("depositSets")) {
            if ("1".equals(req.p("selectType")) && e.getAsJsonObject().get("type").getAsInt() == 2) continue;
            list.add(e.deepCopy());
        }
        return Reply.ok("查询成功").put("list", list).put("currentPage", 1).put("pageCount", 1);
    }

    static Reply checkUser(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        return Reply.ok("查询成功").put("check", "已通过".equals(a.userStatus));
    }

    /** MarginListResponse: the customer's unpaid fines {id, fee}. */
    static synchronized Reply unpaidFines(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        JsonArray list = new JsonArray();
        for (JsonElement e : of(fines, a)) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("paid")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", f.get("id").getAsString());
            o.addProperty("fee", f.get("fee").getAsDouble());
            list.add(o);
        }
        return Reply.ok("查询成功").put("list", list).put("currentPage", 1).put("pageCount", 1);
    }

    private static Reply trade(State.Account a, String kind, double fee, String ref, String payType) {
        if (fee <= 0) return Reply.fail("支付金额有误");
        if (!"1".equals(payType) && !"2".equals(payType)) return Reply.fail("请选择支付方式");
        String no = "T" + a.customerId + "-" + (nextId++);
        JsonObject t = new JsonObject();
        t.addProperty("customerId", a.customerId);
        t.addProperty("kind", kind);
        t.addProperty("fee", fee);
        t.addProperty("ref", ref);
        t.addProperty("paid", false);
        trades.put(no, t);
        String base = "https://api.carshare.example/order-api/api/payment/notify/" + kind + ".htm";
        return Reply.ok("下单成功").put("out_trade_no", no)
                .put("payRechargeDepositNotifyByCibWechat", base).put("payRechargeBalanceNotifyByCibWechat", base)
                .put("returnUrlBalance", base).put("balanceReturnUrl", base);
    }

    /** A deposit trade: payFee must be the price of one of the deposit sets. */
    static synchronized Reply depositTrade(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        if ("2".equals(moneyType(state, a))) return Reply.fail("免押金用户无需缴纳押金");
        double fee = req.doubleParam("payFee", 0);
        for (JsonElement e : state.seedArray("depositSets")) {
            if (Math.abs(e.getAsJsonObject().get("price").getAsDouble() - fee) < 0.001) {
                return trade(a, "deposit", fee, e.getAsJsonObject().get("id").getAsString(), req.p("payType"));
            }
        }
        return Reply.fail("押金金额有误");
    }

    static synchronized Reply topUpTrade(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        return trade(a, "balance", req.doubleParam("payFee", 0), req.p("storageId"), req.p("payType"));
    }

    /** A fine's trade: id must be an unpaid fine of the customer, payFee its amount. */
    static synchronized Reply fineTrade(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        for (JsonElement e : of(fines, a)) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("id").getAsString().equals(req.p("id")) && !f.has("paid")) {
                if (Math.abs(f.get("fee").getAsDouble() - req.doubleParam("payFee", 0)) > 0.001) {
                    return Reply.fail("缴费金额与违章罚款不符");
                }
                return trade(a, "penalty", f.get("fee").getAsDouble(), f.get("id").getAsString(), req.p("payType"));
            }
        }
        return Reply.fail("该违章记录不存在或已缴费");
    }

    /** The app reports the SDK's answer for a trade; the trade stays unpaid. */
    static synchronized Reply payResult(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        JsonObject t = trades.get(req.p("outTradeNo"));
        if (t == null || !t.get("customerId").getAsString().equals(a.customerId)) return Reply.fail("交易不存在");
        t.addProperty("code", req.p("code"));
        t.addProperty("codeDesc", req.p("codeDesc"));
        return Reply.ok("已记录");
    }

    private static Reply page(Request req, List<JsonObject> all) {
        int size = 10;
        int page = Math.max(1, req.intParam("currentPage", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        return Reply.ok("查询成功").put("list", list).put("currentPage", page)
                .put("pageCount", Math.max(1, (all.size() + size - 1) / size));
    }

    /** flag "0": balance records (BalanceRecord); flag "2": paid fines (FeeRecordInfo). */
    static synchronized Reply records(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        List<JsonObject> all = new ArrayList<>();
        if ("2".equals(req.p("flag"))) {
            for (JsonElement e : of(fines, a)) {
                JsonObject f = e.getAsJsonObject();
                if (!f.has("paid")) continue;
                JsonObject o = new JsonObject();
                o.addProperty("createTime", f.get("createTime").getAsString());
                o.addProperty("cause", f.get("cause").getAsString());
                o.addProperty("fee", f.get("fee").getAsDouble());
                all.add(o);
            }
        } else if ("0".equals(req.p("flag"))) {
            for (JsonElement e : state.seedArray("balanceRecords")) {
                if (e.getAsJsonObject().get("customerId").getAsString().equals(a.customerId)) all.add(e.getAsJsonObject().deepCopy());
            }
        } else {
            return Reply.fail("flag 有误");
        }
        return page(req, all);
    }

    /** LiveMarginResult: asData {moneyOfAssure, name} of the deposit held, list of refund records. */
    static synchronized Reply depositInfo(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        JsonObject as = new JsonObject();
        boolean held = "1".equals(moneyType(state, a)) && of(refunds, a).size() == 0;
        as.addProperty("moneyOfAssure", held ? a.deposit : "0");
        as.addProperty("name", "押金");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : of(refunds, a)) all.add(e.getAsJsonObject().deepCopy());
        return page(req, all).put("asData", as);
    }

    /** RefundResult: the notice shown before a refund; an unpaid deposit has nothing to refund. */
    static synchronized Reply verifyRefund(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (!"1".equals(moneyType(state, a))) return Reply.fail("您没有可退的押金");
        JsonObject refund = new JsonObject();
        refund.addProperty("refundMsg", "押金退还需要7个工作日，退还后将无法租车，确定继续退押金吗？");
        JsonArray replace = new JsonArray();
        replace.add("7个工作日");
        refund.add("replace", replace);
        return Reply.ok("查询成功").put("refund", refund);
    }

    /** A refund application: remarks (the causes) required; the deposit becomes "退款中". */
    static synchronized Reply applyDrawBack(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        if (!"1".equals(moneyType(state, a))) return Reply.fail("您没有可退的押金");
        if (req.p("remarks").isEmpty()) return Reply.fail("请选择退押金原因");
        if (of(refunds, a).size() > 0) return Reply.fail("押金退款申请已提交，请勿重复申请");
        JsonObject r = new JsonObject();
        r.addProperty("id", "r" + (nextId++));
        r.addProperty("createdTime", "2026-12-16 10:00:00");
        r.addProperty("status", "退款中");
        r.addProperty("name", "押金");
        r.addProperty("money", Double.parseDouble(a.deposit));
        r.addProperty("updatedTime", "");
        r.addProperty("remarks", req.p("remarks"));
        r.addProperty("advice", req.p("advice"));
        of(refunds, a).add(r);
        return Reply.ok("申请成功");
    }

    /** DataResponse: data = an HTML form that goes to UnionPay's front return URL (the page never pays). */
    static Reply unionPayPreauth(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (req.p("storageId").isEmpty()) return Reply.fail("请选择预授权套餐");
        String html = "<html><body><form id=\"f\" method=\"post\" action=\"https://api.carshare.example/order-api/payment/unionpay/frontRcvResponse.htm\">"
                + "<input type=\"hidden\" name=\"txnAmt\" value=\"" + req.p("txnAmt") + "\"/>"
                + "<input type=\"submit\" value=\"银联预授权\"/></form></body></html>";
        return Reply.ok("查询成功").put("data", html);
    }

    static synchronized Reply preauthComplete(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (!"3".equals(moneyType(state, a))) return Reply.fail("您没有可转的预授权");
        return Reply.fail("预授权转押金需通过银联完成扣款，当前未支付");
    }

    /** CouponPage of CouponItem for coupon type ("" = all); invalid ones on their own list. */
    static synchronized Reply coupons(Request req, State state, boolean invalid) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : of(coupons, a)) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("invalid") != invalid) continue;
            if (req.has("coupon") && !req.p("coupon").isEmpty() && !req.p("coupon").equals(c.get("couponType").getAsString())) continue;
            all.add(c.deepCopy());
        }
        return page(req, all);
    }

    /** PriceRules: data {couponType: "types it stacks with"}. */
    static Reply couponRules(Request req, State state) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("1", "1");
        data.put("2", "2");
        return Reply.ok("查询成功").put("data", data);
    }

    /** couponNo: empty or unknown → refused; a known code gives its coupon once. */
    static synchronized Reply bindCoupon(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        load(state);
        String no = req.p("couponNo").trim();
        if (no.isEmpty()) return Reply.fail("请输入兑换码");
        JsonObject codes = state.seedObject("couponCodes");
        if (codes == null || !codes.has(no)) return Reply.fail("兑换码无效");
        for (JsonElement e : of(coupons, a)) {
            if (no.equals(Common.str(e.getAsJsonObject(), "code"))) return Reply.fail("该兑换码已使用");
        }
        JsonObject c = codes.getAsJsonObject(no).deepCopy();
        c.addProperty("id", "c" + (100 + nextId++));
        c.addProperty("customerId", a.customerId);
        c.addProperty("code", no);
        c.addProperty("status", "未使用");
        of(coupons, a).add(c);
        couponRed.put(a.customerId, true);
        return Reply.ok("兑换成功");
    }
}
