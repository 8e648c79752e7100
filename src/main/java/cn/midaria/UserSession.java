/*
 * Keeps the signed-in user's details and settings in the "user_info" preferences file, with one
 * typed pref per key. Callers reach it through getInstance, which creates the single instance on
 * first use. The getters and setters pass values to their prefs, and a few setters ignore empty
 * input. saveUser writes the login fields only when ID, token and phone are all present.
 * clearUserInfo empties the whole file and then refreshes the stores.
 */
package cn.midaria;

import cn.midaria.model.UserInfo2;
import cn.midaria.prefs.IntPref;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.prefs.StringPref;
import cn.midaria.util.StringUtils;

public class UserSession {


    private static final String PREF_NAME = "user_info";
    private static final String TELEPHONE_KEY = "telephone";
    private static final String USER_ID_KEY = "user_id";
    private static final String USER_TOKEN_KEY = "user_token";
    private static final String REAL_NAME_KEY = "real_name";
    private static final String USER_TYPE_KEY = "user_type";
    private static final String USER_ACCOUNT_KEY = "user_account";
    private static final String HEAD_URL_KEY = "head_url";
    private static final String ZODIAC_KEY = "zodiac";
    private static final String CERTIFICATION_KEY = "certification";
    private static final String EMPTY_KEY = "";
    private static final String CAR_OWNER_STATUS_KEY = "carOwnerStatus";
    private static final String UUID_KEY = "uuid";
    private static final String IM_TOKEN_KEY = "imtoken";
    private static final String IM_USER_ID_KEY = "imuserid";

    //密码锁总开关
    private static final String TOTAL_LOCK_KEY = "key_total_lock";

    //密码面部锁
    private static final String FACE_LOCK_KEY = "key_face_lock";

    //声纹锁
    private static final String VOICE_PRINT_LOCK_KEY = "key_voice_print_lock";

    //反馈开关
    private static final String FEED_BACK_OPEN_KEY = "key_feed_back_open";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UserSession instance;
    private PrefsStore prefs;
    /**
     * Used only during first creation, so that two threads calling getInstance together can't both
     * build an instance.
     */
    private final static byte[] LOCK = new byte[0];

    private StringPref userIdStore;
    private StringPref userTokenStore;
    private StringPref telephoneStore;
    private IntPref userTypeStore;
    private StringPref accountStore;
    private StringPref headUrlStore;
    private StringPref zodiacStore;
    private StringPref certificationStore;
    private StringPref realNameStore;
    private StringPref sexStore;
    private StringPref carOwnerStatusStore;
    private StringPref totalLockStore;
    private StringPref faceLockStore;
    private StringPref voicePrintLockStore;
    private StringPref feedBackOpenStore;
    private StringPref uuidStore;
    private StringPref imTokenStore;
    private StringPref imUserIdStore;


    private UserSession() {
        // The prefs come from the application context, so MyApplication's instance must exist
        // before the first getInstance call.
        prefs = new PrefsStore(MyApplication.getInstance().getApplicationContext(), PREF_NAME);

        userIdStore = new StringPref(prefs, USER_ID_KEY, "");
        userTokenStore = new StringPref(prefs, USER_TOKEN_KEY, "");
        telephoneStore = new StringPref(prefs, TELEPHONE_KEY, "");
        // User type defaults to -1, so isUserTypeOne and isUserTypeTwo are both false until a type
        // is saved.
        userTypeStore = new IntPref(prefs, USER_TYPE_KEY, -1);
        accountStore = new StringPref(prefs, USER_ACCOUNT_KEY, "");
        headUrlStore = new StringPref(prefs, HEAD_URL_KEY, "");
        zodiacStore = new StringPref(prefs, ZODIAC_KEY, "");
        certificationStore = new StringPref(prefs, CERTIFICATION_KEY, "");
        realNameStore = new StringPref(prefs, REAL_NAME_KEY, "");
        sexStore = new StringPref(prefs, EMPTY_KEY, "");
        carOwnerStatusStore = new StringPref(prefs, CAR_OWNER_STATUS_KEY, "");
        totalLockStore = new StringPref(prefs, TOTAL_LOCK_KEY, "");
        faceLockStore = new StringPref(prefs, FACE_LOCK_KEY, "");
        voicePrintLockStore = new StringPref(prefs, VOICE_PRINT_LOCK_KEY, "");
        feedBackOpenStore = new StringPref(prefs, FEED_BACK_OPEN_KEY, "");
        uuidStore = new StringPref(prefs, UUID_KEY, "");
        imTokenStore = new StringPref(prefs, IM_TOKEN_KEY, "");
        imUserIdStore = new StringPref(prefs, IM_USER_ID_KEY, "");
    }

    public static UserSession getInstance() {
        // The outer check avoids locking once the instance exists; the inner check covers a thread
        // that was waiting while another created it.
        if (instance == null) {
            synchronized (LOCK) {
                //再检查一次,避免已经被别的线程创建了
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public void migrateLegacyUserName() {
        try {
            // Reads "userName" from the separate "midaria_car" preferences file and passes it to
            // DeviceInfo.setAutoFillAccount when it is not empty.
            PrefsStore compatPre = new PrefsStore(MyApplication.getInstance().getApplicationContext(), "midaria_car");
            String autoAccount = compatPre.get("userName", "");
            if (!StringUtils.isEmpty(autoAccount)) {
                DeviceInfo.setAutoFillAccount(autoAccount);
            }
            // That file is cleared whether or not a name was found; a ClassCastException raised in
            // this block is swallowed.
            compatPre.clear();
        } catch (ClassCastException e) {
        }
    }

    public void saveUser(UserInfo2 user) {
        if (user != null) {
            String userId = user.getId();
            String userToken = user.getUserToken();
            String phone = user.getPhone();

            int userType = user.getType();
            String account = user.getAccount();

            // If the ID, token or phone is empty, nothing is saved, so the stored login is never
            // left partly updated by this method.
            if (StringUtils.isEmpty(userId)
                    || StringUtils.isEmpty(userToken)
                    || StringUtils.isEmpty(phone)) {
                return;
            }

            setUserId(userId);
            setUserToken(userToken);
            setTelephone(phone);
            setUserType(userType);
            setUserAccount(account);
        }
    }

    public void clearUserInfo() {
        // The whole preferences file is cleared first, then refresh is called on the listed
        // stores.
        prefs.clear();
        this.clearAllStores();
    }

    private void clearAllStores() {
        userIdStore.refresh();
        userTokenStore.refresh();
        telephoneStore.refresh();
        userTypeStore.refresh();
        accountStore.refresh();
        headUrlStore.refresh();
        sexStore.refresh();
        certificationStore.refresh();
        zodiacStore.refresh();
        realNameStore.refresh();
        carOwnerStatusStore.refresh();
        faceLockStore.refresh();
        totalLockStore.refresh();
        voicePrintLockStore.refresh();
        feedBackOpenStore.refresh();
        imTokenStore.refresh();
        imUserIdStore.refresh();
    }

    public String getImToken() {
        return imTokenStore.getValue();
    }

    public void setImToken(String imtoken) {
        imTokenStore.setValue(imtoken);
    }

    public String getImUserId() {
        return imUserIdStore.getValue();
    }

    public void setImUserId(String imuserid) {
        imUserIdStore.setValue(imuserid);
    }

    public String getUserId() {
        return userIdStore.getValue();
    }

    public void setUserId(String userId) {
        // Empty or null IDs are ignored, and the old value stays; setUserToken follows the same
        // rule.
        if (!StringUtils.isEmpty(userId)) {
            userIdStore.setValue(userId);
        }
    }

    public String getUserToken() {
        return userTokenStore.getValue();
    }

    public void setUserToken(String token) {
        if (!StringUtils.isEmpty(token)) {
            userTokenStore.setValue(token);
        }
    }

    public String getTelephone() {
        return telephoneStore.getValue();
    }

    public void setTelephone(String phone) {
        // Unlike the ID and token setters, these setters store whatever they are given, empty
        // values included.
        telephoneStore.setValue(phone);
    }

    public void setUserType(int type) {
        userTypeStore.setValue(type);
    }

    public int getUserType() {
        return userTypeStore.getValue();
    }

    public boolean isUserTypeOne() {
        // Types 1 and 2 are the only values with a named check; any other stored type makes both
        // checks false.
        return userTypeStore.getValue() == 1;
    }

    public boolean isUserTypeTwo() {
        return userTypeStore.getValue() == 2;
    }

    public void setUserAccount(String account) {
        accountStore.setValue(account);
    }

    public String getUserAccount() {
        return accountStore.getValue();
    }

    public void setHeadUrl(String url) {
        headUrlStore.setValue(url);
    }

    public String getHeadUrl() {
        return headUrlStore.getValue();
    }

    public void setZodiac(String zodiac) {
        zodiacStore.setValue(zodiac);
    }

    public String getZodiac() {
        return zodiacStore.getValue();
    }

    public void setCertification(String certification) {
        certificationStore.setValue(certification);
    }

    public String getCertification() {
        return certificationStore.getValue();
    }

    public void setRealName(String realName) {
        realNameStore.setValue(realName);
    }

    public String getRealName() {
        return realNameStore.getValue();
    }

    public void setSex(String sex) {
        sexStore.setValue(sex);
    }

    public String getSex() {
        return sexStore.getValue();
    }

    public void setCarOwnerStatus(String carOwnerStatus) {
        carOwnerStatusStore.setValue(carOwnerStatus);
    }

    public String getCarOwnerStatus() {
        return carOwnerStatusStore.getValue();
    }

    public void setTotalLock(String keyTotalValue) {
        totalLockStore.setValue(keyTotalValue);
    }

    public void setVoicePrintLock(String keyVoicePrintLockValue) {
        voicePrintLockStore.setValue(keyVoicePrintLockValue);
    }

    public void setFaceLock(String keyFaceLockValue) {
        faceLockStore.setValue(keyFaceLockValue);
    }

    public void setFeedBackOpen(String keyFaceLockValue) {
        feedBackOpenStore.setValue(keyFaceLockValue);
    }

    public boolean isFaceLockOn() {
        // A lock or switch is on only when its stored string is exactly "1"; any other value reads
        // as off.
        return faceLockStore.getValue().equals("1");
    }

    public boolean isTotalLockOn() {
        return totalLockStore.getValue().equals("1");
    }

    public boolean isVoicePrintLockOn() {
        return voicePrintLockStore.getValue().equals("1");
    }

    public boolean isFeedBackOpen() {
        return feedBackOpenStore.getValue().equals("1");
    }

    public String getUuid() {
        return uuidStore.getValue();
    }

    public void setUuid(String uuid) {
        uuidStore.setValue(uuid);
    }

    public String getCustomerId() {
        // The customer ID is the user ID; CityChooserActivity sends it as its customerId request
        // parameter.
        return getUserId();
    }

}
