/*
 * Maps account URL paths to static handlers that read request parameters, look up or change
 * accounts held in State, and answer with Reply objects; every signed-in call first resolves the
 * account through Common.user and returns Reply.notLoggedIn when that gives null. SMS codes go
 * through State: sendCode issues one, useCode consumes it, and markCodeVerified, called only from
 * verifyAuthCode, is what lets the next macLogin of that phone past the new-device code when State
 * asks for one. Real-name forms, car-owner forms and uploaded picture addresses sit in three
 * static maps keyed by customer id, written and read under the class lock and emptied by reset. A
 * submission moves the account's userStatus to "审核中" or its carStatus to "待认证", and no handler
 * here moves either status on from there. Profile values such as score, level and vipLevel are
 * fixed, and mileage and carbon are 12.5 and 2.0 per order of the customer whose orderStatus is
 * "已还车", so three such orders give "37.5" and "6.0".
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Account endpoints (user-api and the order-api user calls): sign-in, SMS codes, sign-up,
 * passwords, logout, profile.
 */
final class UserHandlers {
    private UserHandlers() {
    }

    static void register(Map<String, Handler> r) {
        r.put("/user-api/api/user/macLogin", UserHandlers::macLogin);
        r.put("/user-api/api/user/sendAuthCode", UserHandlers::sendAuthCode);
        r.put("/user-api/api/user/sendVerifyCodeForRegister", UserHandlers::sendRegisterCode);
        r.put("/user-api/api/user/sendVerifyCodeForChangePassword", UserHandlers::sendChangePasswordCode);
        r.put("/user-api/api/user/verifyAuthCode", UserHandlers::verifyAuthCode);
        r.put("/order-api/api/user/newRegisterOne.htm", UserHandlers::registerOne);
        r.put("/user-api/api/user/forgetPassword", UserHandlers::forgetPassword);
        r.put("/user-api/api/user/changePassword", UserHandlers::changePassword);
        r.put("/user-api/api/user/logout", UserHandlers::logout);
        r.put("/user-api/api/user/verifyUser", UserHandlers::verifyUser);
        r.put("/order-api/api/user/info/getUserInfo.htm", UserHandlers::profile);
        r.put("/user-api/api/user/info/getUserCommonInfo", UserHandlers::profile);
        r.put("/order-api/api/user/updateNickName.htm", UserHandlers::updateNickName);
        r.put("/order-api/api/user/updateIcon.htm", UserHandlers::updateIcon);
        r.put("/user-api/api/user/info/updateUserCommonInfo", UserHandlers::updateUserCommonInfo);
        r.put("/order-api/api/user/info/userVerify.htm", UserHandlers::userVerify);
        r.put("/order-api/api/user/info/getMyPurseInfo.htm", UserHandlers::purse);
        r.put("/order-api/api/user/info/getAuthImages.htm", UserHandlers::authImages);
        r.put("/order-api/api/user/findNewUserInfo.htm", UserHandlers::auditInfo);
        r.put("/order-api/api/user/registerUserDriver.htm", UserHandlers::submitRealName);
        r.put("/order-api/api/carInfo/CustomerCarInfo.htm", UserHandlers::carOwnerInfo);
        r.put("/order-api/api/carInfo/certificateCustomerCarDfs.htm", UserHandlers::submitCarOwner);
    }

    /** Real-name submissions (CustomerAuditInfo.customerData) and car-owner forms, by customer id. */
    private static final Map<String, Map<String, String>> audits = new java.util.HashMap<>();
    private static final Map<String, Map<String, String>> carInfos = new java.util.HashMap<>();
    /** Picture addresses saved after an upload (UploadService: faceUrl, voiceprintUrl), by customer id. */
    private static final Map<String, Map<String, String>> commonInfo = new java.util.HashMap<>();

    static synchronized void reset() {
        audits.clear();
        carInfos.clear();
        commonInfo.clear();
    }

    /**
     * Params phone (the phone, or a type-two account's name), password (PasswordEncoder.encode of the typed
     * text), mac, appClient, appVersion. Reply UserResult: data = UserInfo2 {id, userToken, phone, type,
     * account} of the account; isSendCode=1 when
     * State.setLoginNeedsCode(true) and the phone has not passed verifyAuthCode yet.
     */
    static Reply macLogin(Request req, State state) {
        String phone = req.p("phone");
        String password = req.p("password");
        if (phone.isEmpty() || password.isEmpty()) {
            return Reply.fail("请输入手机号和密码");
        }
        State.Account a = state.accountBySignInName(phone);
        if (a == null) {
            return Reply.fail("该手机号尚未注册");
        }
        if (!State.passwordMatches(a.password, password)) {
            return Reply.fail(2, "手机号或密码错误");
        }
        if (state.loginNeedsCode(phone)) {
            // New device: the server sends a code itself and asks for it (SignInActivity dialog).
            state.sendCode(phone);
            Reply r = Reply.ok("新设备登录，请输入短信验证码");
            r.body.addProperty("isSendCode", 1);
            return r;
        }
        String token = state.issueToken(a.phone);
        JsonObject user = new JsonObject();
        user.addProperty("id", a.customerId);
        user.addProperty("userToken", token);
        user.addProperty("phone", a.phone);
        user.addProperty("type", a.type);
        user.addProperty("account", a.account);
        Reply r = Reply.ok("登录成功").put("data", user);
        r.body.addProperty("isSendCode", 0);
        return r;
    }

    /**
     * Login check code (SignInActivity "obtain again" with the name signed in with, ValidatePasswordPopup with
     * the phone): phone must be an account's phone or, as macLogin takes it, its sign-in name.
     */
    static Reply sendAuthCode(Request req, State state) {
        String phone = req.p("phone");
        if (state.account(phone) == null && state.accountBySignInName(phone) == null) {
            return Reply.fail(Common.isPhone(phone) ? "该手机号尚未注册" : "请输入正确的手机号");
        }
        state.sendCode(phone);
        return Reply.ok("验证码已发送");
    }

    static Reply sendRegisterCode(Request req, State state) {
        String phone = req.p("phone");
        if (!Common.isPhone(phone)) return Reply.fail("请输入正确的手机号");
        if (state.account(phone) != null) return Reply.fail("该手机号已注册，请直接登录");
        state.sendCode(phone);
        return Reply.ok("验证码已发送");
    }

    static Reply sendChangePasswordCode(Request req, State state) {
        String phone = req.p("phone");
        if (!Common.isPhone(phone)) return Reply.fail("请输入正确的手机号");
        if (state.account(phone) == null) return Reply.fail("该手机号尚未注册");
        state.sendCode(phone);
        return Reply.ok("验证码已发送");
    }

    /** Params phone, code, mac. A match lets the next macLogin of that phone through. */
    static Reply verifyAuthCode(Request req, State state) {
        String phone = req.p("phone");
        String code = req.p("code");
        if (phone.isEmpty() || code.isEmpty()) return Reply.fail("请输入验证码");
        if (!state.useCode(phone, code)) return Reply.fail("验证码错误或已失效");
        state.markCodeVerified(phone);
        return Reply.ok("验证成功");
    }

    /**
     * Params phone, loginPassword (encoded), key (SMS code), invitationCode, emergencyMobile, mac.
     * Reply RegisterResult (= model.response.UserSession): data map {id, phone, user_token, type}.
     */
    static Reply registerOne(Request req, State state) {
        String phone = req.p("phone");
        String password = req.p("loginPassword");
        String code = req.p("key");
        if (phone.isEmpty() || password.isEmpty() || code.isEmpty()) return Reply.fail("请填写手机号、验证码和密码");
        if (!Common.isPhone(phone)) return Reply.fail("请输入正确的手机号");
        if (state.account(phone) != null) return Reply.fail("该手机号已注册，请直接登录");
        if (!state.useCode(phone, code)) return Reply.fail("验证码错误或已失效");
        State.Account a = state.register(phone, password);
        String token = state.issueToken(phone);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", a.customerId);
        data.put("phone", a.phone);
        data.put("user_token", token);
        data.put("type", "1");
        return Reply.ok("注册成功").put("data", data);
    }

    /** Params phone, password (encoded new one), verifyCode. */
    static Reply forgetPassword(Request req, State state) {
        String phone = req.p("phone");
        String password = req.p("password");
        String code = req.p("verifyCode");
        if (phone.isEmpty() || password.isEmpty() || code.isEmpty()) return Reply.fail("请填写手机号、验证码和新密码");
        State.Account a = state.account(phone);
        if (a == null) return Reply.fail("该手机号尚未注册");
        if (!state.useCode(phone, code)) return Reply.fail("验证码错误或已失效");
        a.password = password;
        state.revokeTokensOf(phone);
        return Reply.ok("密码重置成功，请重新登录");
    }

    /** User call. Params password (new, encoded), oldPassword (encoded), userType. */
    static Reply changePassword(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        String password = req.p("password");
        String old = req.p("oldPassword");
        if (password.isEmpty() || old.isEmpty()) return Reply.fail("请填写原密码和新密码");
        if (!State.passwordMatches(a.password, old)) return Reply.fail("原密码错误");
        a.password = password;
        return Reply.ok("密码修改成功");
    }

    static Reply logout(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        state.revokeToken(req.token());
        return Reply.ok("已退出登录");
    }

    /** Params phone, password (encoded), type: password re-check (VerifyUserActivity). */
    static Reply verifyUser(Request req, State state) {
        String phone = req.p("phone");
        String password = req.p("password");
        if (phone.isEmpty() || password.isEmpty()) return Reply.fail("请输入密码");
        State.Account a = state.account(phone);
        if (a == null || !State.passwordMatches(a.password, password)) return Reply.fail("密码错误");
        return Reply.ok("验证通过");
    }

    /**
     * Profile (MeActivity, MyProfileActivity): CustomerInfo shape (customerData map, carStatus,
     * activityRunKms, activityCarbon, isFree, isRed, userScore) plus flat copies under the getter
     * names MeActivity reads (nickName, headUrl, realName, certification, carOwnerStatus, ...).
     */
    static Reply profile(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        Map<String, String> customerData = new LinkedHashMap<>();
        customerData.put("name", a.name);
        customerData.put("sex", a.sex);
        customerData.put("score", "100");
        customerData.put("status", a.userStatus);
        customerData.put("totalBalance", a.balance);
        customerData.put("idCard", a.idCard);
        customerData.put("icon", a.icon);
        customerData.put("nickName", a.nickName);
        customerData.put("expireTime", "");
        customerData.put("phone", a.phone);
        Map<String, String> score = new LinkedHashMap<>();
        score.put("scoreValue", "100");
        score.put("level", "1");
        int done = 0;
        for (JsonObject o : state.orders(a.customerId)) {
            if ("已还车".equals(Common.str(o, "orderStatus"))) done++;
        }
        return Reply.ok("查询成功")
                .put("customerData", customerData)
                .put("userScore", score)
                .put("carStatus", a.carStatus)
                .put("activityRunKms", String.valueOf(12.5 * done))
                .put("activityCarbon", String.valueOf(2.0 * done))
                .put("isFree", "0")
                .put("isRed", false)
                .put("isPeccancyRed", false)
                .put("invitationMaxMoney", "50")
                .put("nickName", a.nickName)
                .put("icon", a.icon)
                .put("headUrl", a.icon)
                .put("name", a.name)
                .put("realName", a.name)
                .put("sex", a.sex)
                .put("status", a.userStatus)
                .put("certification", a.userStatus)
                .put("carOwnerStatus", a.carStatus)
                .put("zodiac", "")
                .put("exemptCheck", "0")
                .put("mileage", String.valueOf(12.5 * done))
                .put("energySaving", String.valueOf(2.0 * done))
                .put("vipLevel", "1")
                .put("phone", a.phone);
    }

    static Reply updateNickName(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        String name = req.p("nickName");
        if (name.isEmpty()) return Reply.fail("昵称不能为空");
        if (name.length() > 16) return Reply.fail("昵称不能超过16个字");
        a.nickName = name;
        return Reply.ok("修改成功");
    }

    static Reply updateIcon(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        String icon = req.p("icon");
        if (icon.isEmpty()) return Reply.fail("头像地址为空");
        a.icon = icon;
        return Reply.ok("修改成功");
    }

    /** UploadService after an upload: the parameter named by its key_update_url (faceUrl, voiceprintUrl) holds the address. */
    static Reply updateUserCommonInfo(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        Map<String, String> saved = new LinkedHashMap<>();
        for (String key : new String[] {"faceUrl", "voiceprintUrl"}) {
            if (!req.p(key).isEmpty()) saved.put(key, req.p(key));
        }
        if (saved.isEmpty()) return Reply.fail("缺少图片地址");
        synchronized (UserHandlers.class) {
            commonInfo.computeIfAbsent(a.customerId, k -> new LinkedHashMap<>()).putAll(saved);
        }
        return Reply.ok("保存成功");
    }


    /** UserAuthState {userStatus, userType, userFrozen} from the account (HomeActivity prompts). */
    static Reply userVerify(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        return Reply.ok("查询成功")
                .put("userStatus", a.userStatus)
                .put("userType", a.userType)
                .put("userFrozen", a.userFrozen);
    }

    /** Wallet (UserAccount, guessed getter names): balance and deposit of the account. */
    static Reply purse(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        return Reply.ok("查询成功")
                .put("balance", a.balance)
                .put("deposit", a.deposit)
                .put("couponCount", "0");
    }

    /**
     * Real-name images (ImageList.images): needs the password (code 10004 asks for it, MyProfile
     * then opens ValidatePasswordPopup).
     */
    static Reply authImages(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        String pw = req.p("password");
        if (pw.isEmpty() && !req.has("vcode")) return Reply.fail(10004, "请输入登录密码查看证件照片");
        if (req.has("vcode")) {
            if (!state.useCode(a.phone, req.p("vcode"))) return Reply.fail("验证码错误或已失效");
        } else if (!State.passwordMatches(a.password, pw)) {
            return Reply.fail("密码错误");
        }
        java.util.List<String> images = new java.util.ArrayList<>();
        images.add("https://img.carshare.example/auth/" + a.customerId + "/idcard.jpg");
        images.add("https://img.carshare.example/auth/" + a.customerId + "/license.jpg");
        return Reply.ok("查询成功").put("images", images);
    }

    private static final String[] AUDIT_IMAGES = {"idcardFrontImg", "idcardReverseImg", "drivecardImg", "drivecardEctypeImg", "idcardHoldImg"};

    /**
     * CustomerAuditInfo: customerData {status, name, idCard, fileNumber, checkRemarks, the five
     * pictures and their ...Pass flags} of the last submission; before any, the account's status
     * and no pictures.
     */
    static Reply auditInfo(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        Map<String, String> data = new LinkedHashMap<>();
        synchronized (UserHandlers.class) {
            if (audits.containsKey(a.customerId)) data.putAll(audits.get(a.customerId));
        }
        data.put("status", a.userStatus);
        data.putIfAbsent("name", a.name);
        data.putIfAbsent("idCard", a.idCard);
        data.putIfAbsent("fileNumber", "");
        data.putIfAbsent("checkRemarks", "");
        return Reply.ok("查询成功").put("customerData", data);
    }

    /**
     * Real-name submission (CheckRealNameStepTwoFragment): name, an 18-character idCard,
     * fileNumber and the five picture addresses are required; the account turns "审核中".
     */
    static Reply submitRealName(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (req.p("name").isEmpty()) return Reply.fail("请填写真实姓名");
        if (req.p("idCard").length() != 18) return Reply.fail("身份证号格式不正确");
        if (req.p("fileNumber").isEmpty()) return Reply.fail("请填写驾驶证档案编号");
        for (String key : AUDIT_IMAGES) {
            if (req.p(key).isEmpty()) return Reply.fail("请上传完整的证件照片");
        }
        if ("审核中".equals(a.userStatus)) return Reply.fail("资料正在审核中，请勿重复提交");
        if ("已通过".equals(a.userStatus)) return Reply.fail("您已通过实名认证");
        Map<String, String> data = new LinkedHashMap<>();
        for (String key : new String[] {"name", "idCard", "fileNumber"}) data.put(key, req.p(key));
        for (String key : AUDIT_IMAGES) {
            data.put(key, req.p(key));
            String pass = key.replace("Img", "Pass");
            data.put(pass, req.p(pass));
        }
        synchronized (UserHandlers.class) {
            audits.put(a.customerId, data);
        }
        a.name = req.p("name");
        a.idCard = req.p("idCard");
        a.userStatus = "审核中";
        return Reply.ok("提交成功");
    }

    /**
     * CarInfoResult.carInfo (VehicleInfo): the customer's last car-owner form, with the account's
     * carStatus as status; an empty form before any (carInfo is always there: the screen reads it
     * unguarded).
     */
    static Reply carOwnerInfo(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        Map<String, String> info = new LinkedHashMap<>();
        synchronized (UserHandlers.class) {
            if (carInfos.containsKey(a.customerId)) info.putAll(carInfos.get(a.customerId));
        }
        info.put("status", a.carStatus == null ? "" : a.carStatus);
        return Reply.ok("查询成功").put("carInfo", info);
    }

    /**
     * Car-owner form (CheckCarOwnerActivity): carOwnerName, carBrand, carNumber, carType, icon
     * (photo) and ficon (its thumbnail) are required; carStatus turns "待认证".
     */
    static Reply submitCarOwner(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        for (String key : new String[] {"carOwnerName", "carBrand", "carNumber", "carType", "icon", "ficon"}) {
            if (req.p(key).isEmpty()) return Reply.fail("请填写完整的车辆信息");
        }
        if ("待认证".equals(a.carStatus)) return Reply.fail("车主认证正在审核中");
        Map<String, String> info = new LinkedHashMap<>();
        info.put("carOwnerName", req.p("carOwnerName"));
        info.put("carBrand", req.p("carBrand"));
        info.put("carNumber", req.p("carNumber"));
        info.put("carType", req.p("carType"));
        info.put("icon", req.p("icon"));
        info.put("fastdfsUrl", req.p("ficon"));
        synchronized (UserHandlers.class) {
            carInfos.put(a.customerId, info);
        }
        a.carStatus = "待认证";
        return Reply.ok("提交成功");
    }
}
