package backend;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
 * The stand-in's in-memory state, seeded from backend/seed.json. Handlers read and change it under
 * the server's lock; tests may read and set it directly between requests (methods are synchronized).
 */
public final class State {

    /** A customer account. Fields are public so tests can look and tweak. */
    public static final class Account {
        public String customerId;
        public String phone;
        /** Sign-in type (UserInfo2.type): 1 signs in with the phone, 2 with the account name. */
        public int type;
        /** The name a type-two user signs in with (the phone for type one). */
        public String account;
        /** As seeded (plain) or as last sent by the app (encoded); see {@link #passwordMatches}. */
        public String password;
        public String nickName;
        public String name;
        public String sex;
        public String icon;
        public String idCard;
        /** 已通过 / 审核中 / 未认证 / 已冻结 (UserAuthState.userStatus). */
        public String userStatus;
        /** "0" = no deposit yet (UserAuthState.isDefaultType), "1" = deposit paid. */
        public String userType;
        /** "已冻结" when frozen (UserAuthState.userFrozen). */
        public String userFrozen;
        /** 待认证 / 完成认证 / 认证不通过 (car-owner status). */
        public String carStatus;
        public String balance;
        public String deposit;
        /** "1" when pick-up photos are asked for before the door opens (SwitchInfo feedbackOpen). */
        public String feedbackOpen;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private JsonObject seed;
    private final Map<String, Account> accountsByPhone = new LinkedHashMap<>();
    private final Map<String, String> phoneByToken = new HashMap<>();
    private final Map<String, String> codesByPhone = new HashMap<>();
    private final Set<String> codeVerifiedPhones = new HashSet<>();
    private final Map<String, JsonObject> carsById = new LinkedHashMap<>();
    private final Map<String, JsonObject> ordersById = new LinkedHashMap<>();
    private final Map<String, String> currentOrderByCustomer = new HashMap<>();
    private final List<String> carCommands = new ArrayList<>();
    private final Map<String, String> flags = new HashMap<>();
    private int nextCustomerId;
    private int nextOrderId;
    private int unreadMessages;
    private boolean loginNeedsCode;
    private String fixedCode;
    private String latestVersion;
    private String updateType;
    /** Seconds the stand-in's clock runs ahead of the machine's (a test lets time pass). */
    private static volatile long aheadSeconds;

    State() {
        reset();
    }

    /** Everything back to the seed. */
    public synchronized void reset() {
        seed = loadSeed();
        accountsByPhone.clear();
        phoneByToken.clear();
        codesByPhone.clear();
        codeVerifiedPhones.clear();
        carsById.clear();
        ordersById.clear();
        currentOrderByCustomer.clear();
        carCommands.clear();
        flags.clear();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            Account a = Reply.GSON.fromJson(e, Account.class);
            accountsByPhone.put(a.phone, a);
        }
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject().deepCopy();
            carsById.put(car.get("id").getAsString(), car);
        }
        nextCustomerId = 20001;
        nextOrderId = 900001;
        unreadMessages = seed.getAsJsonArray("pushMessages").size();
        loginNeedsCode = false;
        fixedCode = null;
        JsonObject v = seed.getAsJsonObject("appVersion");
        latestVersion = v.get("versionName").getAsString();
        updateType = v.get("updateType").getAsString();
        aheadSeconds = 0;
        WalletHandlers.reset();
        ChargeParkHandlers.reset();
        RentalHandlers.reset();
        RideHandlers.reset();
        ReturnHandlers.reset();
        UserHandlers.reset();
    }

    private static JsonObject loadSeed() {
        try (Reader r = new InputStreamReader(
                State.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend/seed.json from the class path", e);
        }
    }

    // ---------------------------------------------------------------- seed data (read-only)

    /** A top-level array of the seed (cities, sites, prices, chargeStations, parkingLots, navs, notices, ...). */
    public synchronized JsonArray seedArray(String name) {
        JsonArray a = seed.getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }

    public synchronized JsonObject seedObject(String name) {
        return seed.getAsJsonObject(name);
    }

    public synchronized String seedString(String name) {
        return seed.get(name).getAsString();
    }

    // ---------------------------------------------------------------- accounts and tokens

    public synchronized Account account(String phone) {
        return accountsByPhone.get(phone);
    }

    /** The account that signs in with this name (its phone, or a type-two account's name), or null. */
    synchronized Account accountBySignInName(String name) {
        for (Account a : accountsByPhone.values()) {
            if (name.equals(a.account)) return a;
        }
        return null;
    }

    public synchronized Account accountById(String customerId) {
        for (Account a : accountsByPhone.values()) {
            if (a.customerId.equals(customerId)) return a;
        }
        return null;
    }

    synchronized Account register(String phone, String password) {
        Account a = new Account();
        a.customerId = String.valueOf(nextCustomerId++);
        a.phone = phone;
        a.type = 1;
        a.account = phone;
        a.password = password;
        a.nickName = "用户" + phone.substring(phone.length() - 4);
        a.name = "";
        a.sex = "";
        a.icon = "";
        a.idCard = "";
        a.userStatus = "未认证";
        a.userType = "0";
        a.userFrozen = "";
        a.carStatus = "待认证";
        a.balance = "0.00";
        a.deposit = "0.00";
        accountsByPhone.put(phone, a);
        return a;
    }

    /** Gives a new token for the account (a login); tests may call it to skip the sign-in screen. */
    public synchronized String issueToken(String phone) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        String token = sb.toString();
        phoneByToken.put(token, phone);
        return token;
    }

    public synchronized Account accountByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String phone = phoneByToken.get(token);
        return phone == null ? null : accountsByPhone.get(phone);
    }

    synchronized void revokeToken(String token) {
        phoneByToken.remove(token);
    }

    synchronized void revokeTokensOf(String phone) {
        phoneByToken.values().removeIf(phone::equals);
    }

    /** Plain, or MD5 hex of it (upper or lower case): PasswordEncoder.encode is guessed to be MD5. */
    static boolean passwordMatches(String stored, String sent) {
        if (stored == null || sent == null || sent.isEmpty()) return false;
        if (stored.equals(sent) || stored.equalsIgnoreCase(sent) && isHex32(sent)) return true;
        return md5(stored).equalsIgnoreCase(sent) || md5(sent).equalsIgnoreCase(stored);
    }

    private static boolean isHex32(String s) {
        return s.matches("[0-9a-fA-F]{32}");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- SMS codes

    /** Stores and returns a new code for the phone: the fixed one if a test set it, else 6 random digits. */
    synchronized String sendCode(String phone) {
        String code = fixedCode != null ? fixedCode : String.format("%06d", RANDOM.nextInt(1000000));
        codesByPhone.put(phone, code);
        return code;
    }

    /** The last code "sent" to the phone, or null. */
    public synchronized String codeFor(String phone) {
        return codesByPhone.get(phone);
    }

    /** Makes every later code this value (null = random again). */
    public synchronized void setFixedCode(String code) {
        fixedCode = code;
    }

    /** True and the code used up when it matches the last one sent to the phone. */
    synchronized boolean useCode(String phone, String code) {
        String expected = codesByPhone.get(phone);
        if (expected == null || !expected.equals(code)) return false;
        codesByPhone.remove(phone);
        return true;
    }

    /** When true, a correct password answers isSendCode=1 until verifyAuthCode succeeded for that phone. */
    public synchronized void setLoginNeedsCode(boolean on) {
        loginNeedsCode = on;
    }

    synchronized boolean loginNeedsCode(String phone) {
        return loginNeedsCode && !codeVerifiedPhones.contains(phone);
    }

    synchronized void markCodeVerified(String phone) {
        codeVerifiedPhones.add(phone);
    }

    // ---------------------------------------------------------------- start screens

    /** The version the update check offers; updateType "0" none, "1" optional, "2" forced. */
    public synchronized void setLatestVersion(String versionName, String updateType) {
        this.latestVersion = versionName;
        this.updateType = updateType;
    }

    synchronized String latestVersion() {
        return latestVersion;
    }

    synchronized String updateType() {
        return updateType;
    }

    public synchronized int unreadMessages() {
        return unreadMessages;
    }

    public synchronized void setUnreadMessages(int n) {
        unreadMessages = n;
    }

    /** Free-form switches for tests; handlers read a few (see the handler classes). */
    public synchronized String flag(String name) {
        return flags.get(name);
    }

    public synchronized void setFlag(String name, String value) {
        flags.put(name, value);
    }

    // ---------------------------------------------------------------- cars and orders

    public synchronized JsonObject car(String carId) {
        return carsById.get(carId);
    }

    synchronized List<JsonObject> carsAtSite(int siteId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : carsById.values()) {
            if (c.get("siteId").getAsInt() == siteId) out.add(c);
        }
        return out;
    }

    synchronized int freeCarsAtSite(int siteId) {
        int n = 0;
        for (JsonObject c : carsAtSite(siteId)) {
            if (isFree(c)) n++;
        }
        return n;
    }

    static boolean isFree(JsonObject car) {
        return "空闲".equals(car.get("status").getAsString());
    }

    synchronized String newOrderId() {
        return String.valueOf(nextOrderId++);
    }

    synchronized void putOrder(JsonObject order) {
        String id = order.get("orderId").getAsString();
        ordersById.put(id, order);
        currentOrderByCustomer.put(order.get("customerId").getAsString(), id);
    }

    public synchronized JsonObject order(String orderId) {
        return ordersById.get(orderId);
    }

    /** The customer's current (booked or running) rental order, or null. */
    public synchronized JsonObject currentOrder(String customerId) {
        String id = currentOrderByCustomer.get(customerId);
        return id == null ? null : ordersById.get(id);
    }

    /** The seed account's current order, or null. */
    public synchronized JsonObject currentOrder() {
        return currentOrder(seedAccount().customerId);
    }

    /** Ends the current order (cancelled/returned): it stays in the history, the car is free again. */
    synchronized void closeOrder(JsonObject order, String status) {
        order.addProperty("orderStatus", status);
        currentOrderByCustomer.remove(order.get("customerId").getAsString());
        JsonObject car = carsById.get(order.get("carId").getAsString());
        if (car != null) {
            car.addProperty("status", "空闲");
            if (order.has("returnSiteId")) car.addProperty("siteId", order.get("returnSiteId").getAsInt());
        }
    }

    /** A returned order (已还车): the car is free again at the return site; the order stays current until it is paid. */
    synchronized void returnOrder(JsonObject order) {
        closeOrder(order, "已还车");
        currentOrderByCustomer.put(order.get("customerId").getAsString(), order.get("orderId").getAsString());
    }

    /** A returned order whose return was cancelled: picked up again, its car in use, no return or bill. */
    synchronized void resumeOrder(JsonObject order) {
        order.addProperty("orderStatus", "已取车");
        order.addProperty("returnCarStatus", "0");
        order.addProperty("returnCarConfirm", "0");
        for (String k : new String[]{"realityReturnTime", "realityReturnSiteName", "relityReturnSiteId", "kmsForReturn",
                "payStatus", "bill"}) {
            order.remove(k);
        }
        carsById.get(order.get("carId").getAsString()).addProperty("status", "使用");
    }

    /** The paid order leaves the customer's current order. */
    synchronized void orderPaid(JsonObject order) {
        order.addProperty("orderStatus", "已付费");
        currentOrderByCustomer.remove(order.get("customerId").getAsString());
    }

    public synchronized List<JsonObject> orders(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : ordersById.values()) {
            if (o.get("customerId").getAsString().equals(customerId)) out.add(o);
        }
        Collections.reverse(out);
        return out;
    }

    synchronized void logCarCommand(String line) {
        carCommands.add(line);
    }

    /** Car commands received, oldest first, as "orderId:Order" (Order 8 unlock, 3 ignite, 6 open, 7 close, 5 honk, 4 return). */
    public synchronized List<String> carCommands() {
        return new ArrayList<>(carCommands);
    }

    public synchronized Account seedAccount() {
        return accountsByPhone.values().iterator().next();
    }

    /** The stand-in's clock moves on by minutes (a trip's length, say); back in step on reset. */
    public synchronized void passTime(int minutes) {
        aheadSeconds += minutes * 60L;
    }

    static String now() {
        return later(0);
    }

    static String later(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + (aheadSeconds + minutes * 60L) * 1000L));
    }
}
