/*
 * Sends the app's server requests through a few private senders that ask NetworkUtil for
 * connectivity and, when online, give RequestHelper's static methods an endpoint, a parameter map,
 * the class to parse the reply into, the calling context's class and a listener wrapping the
 * caller's ApiCallback. Public methods mostly pick an endpoint, either an ApiUrls constant or a
 * literal, and either take the response class from the caller or fix it. Some build the map from
 * arguments, fixed values or UserSession. sendGet forwards to RequestHelper.post and sendPost to
 * getWithParams. startCharge, the secret sender and the cached city-list builder use other
 * RequestHelper routes, and refreshUserInfo feeds a profile reply into UserSession.
 */
package cn.midaria.callback;

import android.app.Activity;
import android.content.Context;

import cn.midaria.UserSession;
import com.umeng.socialize.UMShareAPI;
import cn.midaria.network.request.RequestHelper;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.FeeResponse;
import cn.midaria.model.NavResult;
import cn.midaria.model.response.ActivityListResult;
import cn.midaria.model.response.ActivityNameResult;
import cn.midaria.model.response.ActivityOrderListResult;
import cn.midaria.model.response.BannerInfo;
import cn.midaria.model.response.BasicBean;
import cn.midaria.model.response.BrListResult;
import cn.midaria.model.response.BwListResult;
import cn.midaria.model.response.CanTransferResult;
import cn.midaria.model.response.CheckResult;
import cn.midaria.model.response.PriceRules;
import cn.midaria.model.response.CompleteTaskResult;
import cn.midaria.model.response.CustomerAuditInfo;
import cn.midaria.model.response.CustomerProfile;
import cn.midaria.model.response.CustomerProfileResult;
import cn.midaria.model.response.DataDetailResult;
import cn.midaria.model.response.DataListResult;
import cn.midaria.model.response.DepositResult;
import cn.midaria.model.response.DiscountActivity;
import cn.midaria.model.response.DocumentRecognitionResult;
import cn.midaria.model.response.EmptyPayload;
import cn.midaria.model.response.EmptyResult;
import cn.midaria.model.response.FeedbackResult;
import cn.midaria.model.response.GroupResult;
import cn.midaria.model.response.HintResult;
import cn.midaria.model.response.IdCardResult;
import cn.midaria.model.response.ItemListResult;
import cn.midaria.model.response.LoginResult;
import cn.midaria.model.response.OpenCityResult;
import cn.midaria.model.response.OrderIdResult;
import cn.midaria.model.response.OrderPriceResult;
import cn.midaria.model.response.OrderResult;
import cn.midaria.model.response.OrderStatus;
import cn.midaria.model.response.PayResult;
import cn.midaria.model.response.PhotoReviewResult;
import cn.midaria.model.response.PhotoUrlsResult;
import cn.midaria.model.response.PushMessagePage;
import cn.midaria.model.response.PushMsgInfo;
import cn.midaria.model.response.PushPointResult;
import cn.midaria.model.response.QuestionResult;
import cn.midaria.model.response.QueueStatusResult;
import cn.midaria.model.response.QuitGroupResult;
import cn.midaria.model.response.LiveMarginResult;
import cn.midaria.model.response.RefundResult;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.model.response.SimpleResult;
import cn.midaria.model.response.SimpleResult2;
import cn.midaria.model.response.TransferResult;
import cn.midaria.model.response.TripSummary;
import cn.midaria.model.response.UserAuthState;
import cn.midaria.model.response.UserInfoResult;
import cn.midaria.model.response.UserProfile;
import cn.midaria.model.response.WaitTimeResult;
import cn.midaria.util.StringUtils;
import cn.midaria.util.NetworkUtil;
import cn.midaria.util.ListUtil;
import cn.midaria.volley.interfaces.VolleyJsonObjectListenerInterface;
import cn.midaria.volley.interfaces.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Thin wrapper over RequestHelper. Every public call runs the connectivity check first; when there
 * is no network the callback gets onError and no request is sent. findAllCity is the one
 * exception. Calls that take a Class let the caller choose the response type; the rest fix it
 * here.
 */
public class ApiClient implements ResultMarker {
    private RequestHelper requestHelper;

    /**
     * Construction does two things with the same context: it builds a RequestHelper into
     * requestHelper and calls VolleyRequestUtil.init. Both run again for every new ApiClient, so
     * creating several clients repeats the Volley set-up each time.
     */
    public ApiClient(Context context) {
        requestHelper = new RequestHelper(context);
        VolleyRequestUtil.init(context);
    }

    /**
     * Returns false and reports through onError when the device is offline. The second onError
     * argument is always the empty string here. A null callback is allowed: the check still
     * returns false, but nobody is told.
     */
    private boolean checkNetwork(Context context, final ApiCallback actionCallbackListener) {
        boolean hasNetWork = true;

        // The outcome rests on this single NetworkUtil query. Every sender that calls this method
        // treats false as "stop now" and queues nothing, so the callback's onError is the only
        // signal the caller gets in the offline case.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (actionCallbackListener != null)
                actionCallbackListener.onError("\u6682\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "");
            hasNetWork = false;
        }
        return hasNetWork;
    }

    /**
     * @param Url                     Url路径
     * @param params                  请求参数
     * @param actionCallbackListener  回调
     */
    private void sendGet(Context ctx, String Url, Map<String, String> params, final ApiCallback<? extends BaseResponse> actionCallbackListener, Class classC) {
        // Offline returns before anything is queued. checkNetwork has already told the callback,
        // so returning silently here avoids a second report.
        if (!this.checkNetwork(ctx, actionCallbackListener))
            return;

        // The hand-off is RequestHelper.post, whereas sendPost goes to getWithParams. Match the
        // RequestHelper method an endpoint needs, not the helper's name, before moving a public
        // method between the two. ApiResponseListener is built from the context and the caller's
        // callback, so replies parsed as classC reach that callback.
        RequestHelper.post(Url, params, classC, ctx.getClass(), new ApiResponseListener(ctx, actionCallbackListener));
    }

    /**
     * Same shape as sendGet, but it calls RequestHelper.postWithSecret and adds a caller-supplied
     * secret string. The callback parameter is the raw ApiCallback type, not the bounded one. Its
     * six callers are requestImToken, requestGroupInfo, quitGroup, requestUserInfo,
     * rongGroupMembersQuery and updateImUser, each with a fixed response class.
     */
    private void sendGetWithSecret(Context ctx, String Url, Map<String, String> params, String secret, final ApiCallback actionCallbackListener, Class classC) {
        if (!this.checkNetwork(ctx, actionCallbackListener))
            return;

        RequestHelper.postWithSecret(Url, params, secret, classC, ctx.getClass(), new ApiResponseListener(ctx, actionCallbackListener));
    }

    /**
     * @param Url                     Url路径
     * @param params                  请求参数
     * @param actionCallbackListener  回调
     */
    private void sendPost(Context ctx, String Url, Map<String, String> params, final ApiCallback<? extends BaseResponse> actionCallbackListener, Class classC) {
        if (!this.checkNetwork(ctx, actionCallbackListener))
            return;

        // Routes to RequestHelper.getWithParams with the same tag and ApiResponseListener as
        // sendGet. The get/post choice therefore follows the RequestHelper call, so check it when
        // deciding which helper an endpoint belongs to.
        RequestHelper.getWithParams(Url, params, classC, ctx.getClass(), new ApiResponseListener(ctx, actionCallbackListener));
    }

    /**
     * @param Url                     Url路径
     * @param params                  请求参数
     * @param actionCallbackListener  回调
     */
    private void sendPostWithFallback(Context ctx, String Url, Map<String, String> params, final ApiCallback<? extends BaseResponse> actionCallbackListener, Class classC) {
        // Identical to sendPost except that replies pass through ApiResponseCallback instead of
        // ApiResponseListener. queryCallQueue is the one caller in this class.
        if (!this.checkNetwork(ctx, actionCallbackListener))
            return;

        RequestHelper.getWithParams(Url, params, classC, ctx.getClass(), new ApiResponseCallback(ctx, actionCallbackListener));
    }

    /**
     * Mirror of sendGet that passes replies through ApiResponseCallback instead of
     * ApiResponseListener. recognizeIdCard and recognizeDriverLicense are the callers in this
     * class.
     */
    private void sendGetWithFallback(Context ctx, String Url, Map<String, String> params, final ApiCallback<? extends BaseResponse> actionCallbackListener, Class classC) {
        if (!this.checkNetwork(ctx, actionCallbackListener))
            return;
        RequestHelper.post(Url, params, classC, ctx.getClass(), new ApiResponseCallback(ctx, actionCallbackListener));
    }

    /**
     * 发送请求，Url为空时直接回调失败
     *
     * @param Url                     Url路径
     * @param params                  请求参数
     * @param actionCallbackListener  回调
     */
    public void startCharge(Context ctx, String Url, Map<String, String> params, final ApiCallback<? extends BaseResponse> actionCallbackListener, Class classC) {
        // The connectivity check comes first. An offline device therefore gets the no-network
        // message even when Url is also empty, and only an online device reaches the URL guard
        // below.
        if (!this.checkNetwork(ctx, actionCallbackListener))
            return;

        // An empty Url fails locally and nothing is sent. The callback receives the same fixed
        // message in both arguments, unlike checkNetwork, which passes an empty second argument. A
        // null callback means the failure is silent.
        if (StringUtils.isEmpty(Url)) {
            if (actionCallbackListener != null)
                actionCallbackListener.onError("\u7f51\u7edc\u6216\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", "\u7f51\u7edc\u6216\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
            return;
        }

        // Valid URLs go through RequestHelper.postCarControl rather than post, but carry the same
        // tag and ApiResponseListener as the other senders.
        RequestHelper.postCarControl(Url, params, classC, ctx.getClass(), new ApiResponseListener(ctx, actionCallbackListener));
    }

    /**
     * 按Tag取消网络请求
     *
     * @param Tag
     */
    public void cancelRequests(Object Tag) {
        // Tag is passed straight to RequestHelper.cancel. The send helpers in this class supply
        // ctx.getClass() with each request they issue.
        RequestHelper.cancel(Tag);
    }

    public void checkVersion(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // The caller chooses the response class c. Like most methods here, an offline device gets
        // onError from checkNetwork and no request is sent.
        sendGet(context, ApiUrls.newCheckVersionUrl, param, actionCallbackListener,c);
    }

    public void requestAdvertisement(Context context,  final ApiCallback actionCallbackListener, Class c) {
        // No parameter map is built: null goes to RequestHelper, which decides what a null map
        // sends.
        sendGet(context, ApiUrls.rsActivityInfoUrl, null, actionCallbackListener,c);
    }

    public void lookupUrl(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.urlLookupUrl, param, actionCallbackListener,c);
    }

    public void signIn(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // The endpoint is a literal rather than an ApiUrls constant. Several account calls below
        // share the same host and path prefix, so a host change means editing each of these
        // literals as well as ApiUrls.
        sendGet(context, "https://api.carshare.example/user-api/api/user/macLogin", param, actionCallbackListener,c);
    }

    public void verifyCheckCode(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, "https://api.carshare.example/user-api/api/user/verifyAuthCode", param, actionCallbackListener,c);
    }

    public void sendCheckCode(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, "https://api.carshare.example/user-api/api/user/sendAuthCode", param, actionCallbackListener,c);
    }

    public void register(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // Registration goes through an ApiUrls constant, while the neighbouring account calls use
        // literals. A host change has to cover both kinds.
        sendGet(context, ApiUrls.newRegisterOneUrl, param, actionCallbackListener,c);
    }

    public void changePassword(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, "https://api.carshare.example/user-api/api/user/changePassword", param, actionCallbackListener,c);
    }

    public void forgetPassword(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, "https://api.carshare.example/user-api/api/user/forgetPassword", param, actionCallbackListener,c);
    }

    public void sendVerCode(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, "https://api.carshare.example/user-api/api/user/sendVerifyCodeForRegister", param, actionCallbackListener,c);
    }

    public void sendForgetPwdVerifyCode(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, "https://api.carshare.example/user-api/api/user/sendVerifyCodeForChangePassword", param, actionCallbackListener,c);
    }

    public void logout(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, "https://api.carshare.example/user-api/api/user/logout", param, actionCallbackListener,c);
    }

    public void getPtAgreement(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.ptAgreementUrl, param, actionCallbackListener,c);
    }

    public void postSiteList(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // postSiteList and fetchChargePoints differ only in endpoint. Both use sendGet and leave
        // the response class to the caller.
        sendGet(context, ApiUrls.findMiteSiteUrl, param, actionCallbackListener,c);
    }

    public void fetchChargePoints(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.siteListUrl, param, actionCallbackListener,c);
    }

    public void getParkList(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.parkListUrl, param, actionCallbackListener,c);
    }

    /**
     * Several methods from here on declare HashMap rather than Map for params. A caller holding a
     * plain Map variable must copy it into a HashMap or cast it before calling these.
     */
    public void getSiteCars(Context context, HashMap<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.findCarBySiteCodeUrl, param, actionCallbackListener,c);
    }

    public void lockSpace(Context context, HashMap<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.bookForLockUrl, param, actionCallbackListener,c);
    }

    public void getDiscountList(Context context, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // The response class is fixed to DiscountActivity, and the request goes through sendPost,
        // so getWithParams, unlike the coupon lists beside it.
        sendPost(context, ApiUrls.findAllDiscountCarUrl, param, actionCallbackListener, DiscountActivity.class);
    }

    public void getCouponList(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.queryCouponByIdUrl, param, actionCallbackListener,c);
    }

    public void getSelectableCouponList(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.payQueryCouponUrl, param, actionCallbackListener,c);
    }

    public void loadCouponRules(Context context, final ApiCallback actionCallbackListener) {
        // No parameters are sent (null map). The reply is always parsed as PriceRules, and the
        // request goes through sendPost.
        sendPost(context, ApiUrls.couponRuleUrl, null, actionCallbackListener, PriceRules.class);
    }

    public void getInvalidCouponList(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.queryUnUseCouponUrl, param, actionCallbackListener,c);
    }

    /**
     * Builds a one-entry map from couponNo. The reply is only a BaseResponse, so the callback gets
     * nothing coupon-specific back.
     */
    public void bindCoupon(Context context, String couponNo, final ApiCallback actionCallbackListener) {
        Map<String, String> param = new HashMap<>();
        param.put("couponNo", couponNo);
        sendGet(context, ApiUrls.bindNewCouponUrl, param, actionCallbackListener, BaseResponse.class);
    }

    public void getChargeCodeList(Context context, HashMap<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.stakeListUrl, param, actionCallbackListener,c);
    }

    public void getStakeDetail(Context context, HashMap<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.stakeInfoUrl, param, actionCallbackListener,c);
    }

    public void appointCharge(Context context, HashMap<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // appointCharge and submitCharge both use sendGet with a caller-chosen class. They differ
        // only in endpoint.
        sendGet(context, ApiUrls.orderForStakeListUrl, param, actionCallbackListener,c);
    }

    public void submitCharge(Context context, HashMap<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.newChargeOrderUrl, param, actionCallbackListener,c);
    }

    /**
     * The two getCityList overloads differ in arity: this one takes a Class as the fourth argument
     * and the other takes three arguments. This overload's param is a HashMap. The return value of
     * checkNetwork is dropped here, so an offline caller is told through onError and the request
     * below is still built and sent.
     */
    public void getCityList(Context context, HashMap<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // 无网络时只回调提示，请求仍会发起
        this.checkNetwork(context, actionCallbackListener);

        // This is the only request in the class built with RequestHelper.RequestBuilder. It sets
        // default headers, puts params in the body, uses response class c and the usual
        // ApiResponseListener, and turns on caching. It carries no context-class tag, so
        // cancelRequests with a screen's class is not shown to reach it.
        RequestHelper.RequestBuilder requestBuilder = new RequestHelper.RequestBuilder()
                .setUrl(ApiUrls.findAllCityUrl)
                .withDefaultHeaders()
                .setBody(param)
                .setResponseClass(c)
                .setCallback(new ApiResponseListener(context, actionCallbackListener))
                .setShouldCache(true);

        // sendPost here is the builder's own method, not the private sendPost of this class.
        requestBuilder.sendPost();
    }

    public void getServicePhone(Context ctx, ApiCallback actionCallbackListener) {
        Map<String, String> param = new HashMap<>();
        // The merchant is fixed to "1"; callers cannot choose another merchant through this
        // method.
        param.put("merchantId", "1");
        sendGet(ctx, ApiUrls.merchantHotTelUrl, param, actionCallbackListener, ServicePhoneResponse.class);
    }

    public void getMarginItems(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // Goes through sendPost (getWithParams), while getMarginList just below uses sendGet.
        sendPost(context, ApiUrls.allPrePaidDepositUrl, param, actionCallbackListener, c);
    }

    public void getMarginList(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.customerPenaltyOrderUrl, param, actionCallbackListener,c);
    }

    public void getAllPrePaidBalance(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // getAllPrePaidBalance and getNewAllPrePaidBalance share the sender and signature and
        // differ only in the ApiUrls endpoint.
        sendPost(context, ApiUrls.allPrePaidBalanceUrl, param, actionCallbackListener, c);
    }

    public void getNewAllPrePaidBalance(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendPost(context, ApiUrls.newAllPrePaidBalanceUrl, param, actionCallbackListener, c);
    }

    public void applyReturnDeposit(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.applyDrawBackUrl, param, actionCallbackListener,c);
    }

    public void checkMarginTransfer(Context context, Map<String, String> params, final ApiCallback actionCallbackListener) {
        // The response type is fixed to CanTransferResult, so the caller's callback always
        // receives that class on success.
        sendGet(context, ApiUrls.checkTransferToBalanceUrl, params, actionCallbackListener, CanTransferResult.class);
    }

    public void transferDeposit(Context context, Map<String, String> params, final ApiCallback actionCallbackListener) {
        // The transfer only reports a BaseResponse. Callers needing the new balance must query it
        // separately.
        sendGet(context, ApiUrls.transferToBalanceUrl, params, actionCallbackListener, BaseResponse.class);
    }

    public void fetchCustomerPrompt(Context context, Map<String, String> params, final ApiCallback actionCallbackListener) {
        // The reply is parsed as RefundResult despite the method's name.
        sendGet(context, ApiUrls.verifyRefundUrl, params, actionCallbackListener, RefundResult.class);
    }

    public void fetchMarginRecords(Context context, int index, final ApiCallback actionCallbackListener) {
        Map<String, String> param = new HashMap<>();
        // index is turned into text by concatenation, so page 3 goes out as currentPage=3. Zero or
        // negative values pass through unchanged.
        param.put("currentPage", index + "");
        // Both the sender (sendPost) and the reply type (LiveMarginResult) are fixed here.
        sendPost(context, ApiUrls.queryDepositInfoUrl, param, actionCallbackListener, LiveMarginResult.class);
    }

    public void fetchReserveRecords(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.queryRechargeInfoUrl, params, actionCallbackListener, c);
    }

    public void queryPenaltyOrder(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.queryPenaltyOrderUrl, params, actionCallbackListener, c);
    }

    public void queryErService(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // queryErService and queryErServiceBackup differ only in the ApiUrls endpoint; the caller
        // decides which to try and when.
        sendGet(context, ApiUrls.queryErServiceUrl, params, actionCallbackListener, c);
    }

    public void queryErServiceBackup(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.queryErServiceBackupUrl, params, actionCallbackListener, c);
    }

    public void queryMerchantContract(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.findMerchantAgreementUrl, params, actionCallbackListener, c);
    }

    public void queryChargePile(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.judgePortIsUseingUrl, params, actionCallbackListener, c);
    }

    public void agreeMerchantContract(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // agreeMerchantContract and agreeContract send the caller's map unchanged to two separate
        // ApiUrls endpoints.
        sendGet(context, ApiUrls.readMerchantAgreementUrl, params, actionCallbackListener, c);
    }

    public void agreeContract(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.readAgreementUrl, params, actionCallbackListener, c);
    }

    public void getUserProfile(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // The map ListUtil.copyMap returns is the one that gets userType.
        params = ListUtil.copyMap(params);
        // userType is put after the caller's entries, so it always wins. A caller-supplied
        // userType is replaced by "1".
        params.put("userType", "1");
        sendGet(context, ApiUrls.getUserInfoUrl, params, actionCallbackListener, c);
    }

    public void saveHeadUrl(Context context, String photoUrl, final ApiCallback actionCallbackListener) {
        Map<String, String> param = new HashMap<>();
        // The photo URL goes out under the key "icon". The reply is only a BaseResponse.
        param.put("icon", photoUrl);
        sendGet(context, ApiUrls.updateIconUrl, param, actionCallbackListener, BaseResponse.class);
    }

    public void updateImageUrl(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // updateImageUrl uses sendGet and getUserCommonInfo below uses sendPost, though both are
        // literal endpoints under the same prefix.
        sendGet(context, "https://api.carshare.example/user-api/api/user/info/updateUserCommonInfo", params, actionCallbackListener, c);
    }

    public void getUserCommonInfo(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendPost(context, "https://api.carshare.example/user-api/api/user/info/getUserCommonInfo", params, actionCallbackListener, c);
    }

    public void markCouponsRead(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.updateReUrl, params, actionCallbackListener, c);
    }

    public void findNewUserInfo(Context context, Map<String, String> params, final ApiCallback actionCallbackListener) {
        // Literal endpoint on a different service path than the account calls. The reply is fixed
        // to CustomerAuditInfo.
        sendGet(context, "https://api.carshare.example/order-api/api/user/findNewUserInfo.htm", params, actionCallbackListener, CustomerAuditInfo.class);
    }

    public void submitRealNameInfo(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.registerUserDriverUrl, params, actionCallbackListener, c);
    }

    public void getCarOwnerInfo(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.customerCarInfoUrl, params, actionCallbackListener, c);
    }

    public void submitCarOwnerInfo(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.certificateCarDfsUrl, params, actionCallbackListener, c);
    }

    public void getOwnerCertification(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.ownerCertificationUrl, params, actionCallbackListener, c);
    }

    public void queryParkSpaces(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.parkInfoUrl, params, actionCallbackListener, c);
    }

    public void requestActivityNotices(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // Goes through sendPost; completeTask and shareSuccess below use sendGet.
        sendPost(context, ApiUrls.showActivitiesUrl, params, actionCallbackListener, c);
    }

    public void completeTask(Context context, Map<String, String> params, final ApiCallback actionCallbackListener) {
        // The reply type is fixed to CompleteTaskResult, while shareSuccess lets the caller
        // choose.
        sendGet(context, ApiUrls.completeTaskUrl, params, actionCallbackListener, CompleteTaskResult.class);
    }

    public void shareSuccess(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.shareSuccessUrl, params, actionCallbackListener, c);
    }

    public void getSiteDetail(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // getSiteDetail goes through sendPost, unlike most site queries here, which use sendGet.
        sendPost(context, ApiUrls.findMiteSiteByIdUrl, params, actionCallbackListener, c);
    }

    /**
     * Parameter order differs from startCharge: the URL comes first and the context second. An
     * empty URL fails through the callback without a request.
     */
    public void sendCarCommand(String gathererUrl, final Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // Inside startCharge the connectivity check runs before the empty-URL check, so offline is
        // reported in preference to a missing URL.
        startCharge(context, gathererUrl, params, actionCallbackListener, c);
    }


    public void cancelOrder(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // cancelOrder and cancelChargingOrder hit different ApiUrls endpoints. Pick the one
        // matching the order kind.
        sendGet(context, ApiUrls.orderCancelUrl, params, actionCallbackListener, c);
    }

    public void getRentOrderDetail(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.paidOrderDetailUrl, params, actionCallbackListener, c);
    }

    public void getChargeOrderDetail(Context ctx, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.orderDetailForStakeUrl, params, actionCallbackListener, c);
    }

    public void getParkOrderDetail(Context ctx, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.parkOrderInfoUrl, params, actionCallbackListener, c);
    }

    public void getCarImages(Context ctx, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.getCarImagesUrl, params, actionCallbackListener, c);
    }

    public void queryCurrentOrder(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // The current-order and rental-history queries go through sendPost, while the order lists
        // below use sendGet.
        sendPost(context, ApiUrls.findCurrentOrderUrl, params, actionCallbackListener, c);
    }

    public void getRentalOrderHistory(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendPost(context, ApiUrls.findHistoryCarOrderListUrl, params, actionCallbackListener, c);
    }

    public void getOrderList(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.currentOrderListUrl, params, actionCallbackListener, c);
    }

    public void fetchOrderList(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.historyOrderListUrl, params, actionCallbackListener, c);
    }

    public void getParkHistoryOrders(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.parkOrderListUrl, params, actionCallbackListener, c);
    }

    public void getCarImagesOrder(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.getCarImagesOrderUrl, params, actionCallbackListener, c);
    }

    public void getCarPriceInfo(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.carPriceUrl, params, actionCallbackListener, c);
    }

    public void addVerUserOrderInsurance(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.addVerUserOrderInsuranceUrl, params, actionCallbackListener, c);
    }

    public void deleteOrder(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.deleteUserOrderUrl, params, actionCallbackListener, c);
    }

    public void applyTelReturnCar(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.telephoneReturnCarUrl, params, actionCallbackListener, c);
    }

    public void submitSelfReturnCar(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.selfHelpReturnCarUrl, params, actionCallbackListener, c);
    }

    public void resubmitReturnCarPics(Context context, String orderId, String fastImageList, final ApiCallback actionCallbackListener) {
        // Builds the map from the arguments plus a fixed checkType of "1". submitPickCarFeedback
        // sends orderId and fastImageList without checkType to a different endpoint.
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("checkType", "1");
        param.put("fastImageList", fastImageList);
        sendGet(context, ApiUrls.saveReturnCarPicsUrl, param, actionCallbackListener, BaseResponse.class);
    }

    public void cancelChargingOrder(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.newCancelOrderUrl, params, actionCallbackListener, c);
    }

    public void cancelBookForPark(Context context, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.cancelBookForParkUrl, params, actionCallbackListener, c);
    }


    public void queryFeedback(Context context, Map<String, String> params, final ApiCallback actionCallbackListener) {
        // Goes through sendPost with the reply fixed to FeedbackResult, while
        // saveAndUpdateFeedback below uses sendGet and a caller class.
        sendPost(context, ApiUrls.findHistoryFeedbackUrl, params, actionCallbackListener, FeedbackResult.class);
    }

    public void saveAndUpdateFeedback(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.saveAndUpdateFeedbackUrl, params, actionCallbackListener, c);
    }

    public void startChargingOrder(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.judgeOrderStatusUrl, params, actionCallbackListener, c);
    }

    public void querySpaceStatus(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.checkOrderStatusUrl, params, actionCallbackListener, c);
    }

    public void queryParkingPrice(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.parkingOrderInfoUrl, params, actionCallbackListener, c);
    }

    public void getOrderShareInfo(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.redEnvelopeConfigUrl, params, actionCallbackListener, c);
    }

    public void queryReturnCarInfo(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.checkAutoReturnCarUrl, params, actionCallbackListener, c);
    }

    public void getRentOrderPayDetail(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // The unpaid-order detail uses sendPost, while getRentOrderDetail above uses sendGet for
        // paid orders.
        sendPost(context, ApiUrls.unpaidOrderDetailUrl, params, actionCallbackListener, c);
    }

    public void postStorageRecharge(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.addAlipayRecordWithBalanceUrl, params, actionCallbackListener, c);
    }

    public void postViolationPay(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.penaltyOrderRecordUrl, params, actionCallbackListener, c);
    }

    public void createRentOrderPayment(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // The payment-creation calls from here on all use sendGet with a caller-chosen class. They
        // differ only in which ApiUrls endpoint records the payment.
        sendGet(context, ApiUrls.payCarOrderByOthersUrl, params, actionCallbackListener, c);
    }

    public void createChargePayOrder(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.addStakeAlipayRecordUrl, params, actionCallbackListener, c);
    }

    public void payChargeOrderByBalance(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.changeStakeOrderUrl, params, actionCallbackListener, c);
    }

    public void postDepositRecharge(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.addNewAlipayRecordUrl, params, actionCallbackListener, c);
    }

    public void postPayResult(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.changeAlipayRecordCodeUrl, params, actionCallbackListener, c);
    }

    public void payRentOrderByBalance(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.payCarOrderByMoneyUrl, params, actionCallbackListener, c);
    }

    public void requestServiceReturnCar(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.saveReturnCarUrl, params, actionCallbackListener, c);
    }

    public void checkPickCarFeedback(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // Goes through sendPost with a caller-chosen class.
        sendPost(context, ApiUrls.checkCanFeedbackUrl, params, actionCallbackListener, c);
    }

    // 空实现
    public void sendGatherer(Context ctx, String gathererUrl, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {}

    public void reportActivate(Context ctx) {
        sendGatherer(ctx, ApiUrls.activiteUrl, null, null, BaseResponse.class);
    }

    public void reportRecharge(Context ctx, Map<String, String> params) {
        sendGatherer(ctx, ApiUrls.rechargeUrl, params, null, BaseResponse.class);
    }

    public void reportVerifyChannel(Context ctx) {
        sendGatherer(ctx, ApiUrls.verifyChannelUrl, null, null, BaseResponse.class);
    }

    public void finishRegister(Context ctx) {
        sendGatherer(ctx, ApiUrls.registerV4Url, null, null, BaseResponse.class);
    }

    public void reportLease(Context ctx) {
        sendGatherer(ctx, ApiUrls.leaseUrl, null, null, BaseResponse.class);
    }

    public void checkBlacklist(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // checkBlacklist and checkPackageOpenTime both go through sendPost with caller-chosen
        // classes.
        sendPost(context, ApiUrls.checkBlacklistUrl, params, actionCallbackListener, c);
    }

    public void checkPackageOpenTime(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendPost(context, ApiUrls.checkNewTcPriceUrl, params, actionCallbackListener, c);
    }

    public void sendPwdLock(Context context, String orderId, String pwd, final ApiCallback actionCallbackListener) {
        // customerId and phone are read from UserSession when this runs, not passed in. They
        // reflect whatever the session holds at that moment.
        HashMap<String, String> param = new HashMap<>();
        param.put("customerId", UserSession.getInstance().getUserId());
        param.put("orderId", orderId);
        param.put("phone", UserSession.getInstance().getTelephone());
        param.put("password", pwd);
        // Goes through sendPost, with the reply fixed to BaseResponse.
        sendPost(context, ApiUrls.sendPassWordSmsUrl, param, actionCallbackListener, BaseResponse.class);
    }

    public void reportLocationCity(Context context, String city, String lat, String lng, String pushDeviceToken, final ApiCallback actionCallbackListener) {
        // Six keys are sent: customerId and phone from UserSession, plus the city, coordinates and
        // push device token from the arguments, the token under the key "deviceToken".
        HashMap<String, String> param = new HashMap<>();
        param.put("customerId", UserSession.getInstance().getUserId());
        param.put("phone", UserSession.getInstance().getTelephone());
        param.put("city", city);
        param.put("lat", lat);
        param.put("lng", lng);
        param.put("deviceToken", pushDeviceToken);
        // Goes through sendPost; the reply is fixed to BaseResponse.
        sendPost(context, ApiUrls.addCustomerLocateUrl, param, actionCallbackListener, BaseResponse.class);
    }

    public void searchSiteCars(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.findCarByCarNumberUrl, params, actionCallbackListener, c);
    }

    public void queryOrderCost(Context context, String orderId, final ApiCallback actionCallbackListener,Class c) {
        // The map holds only orderId, but the caller still chooses the response class c.
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        sendPost(context, ApiUrls.newSettleAccountUrl, param, actionCallbackListener, c);
    }


    public void estimateRentCost(Context context, String priceId, String distance, String time, String merchantId, final ApiCallback actionCallbackListener) {
        // Arguments are renamed on the way out: distance becomes "km" and time becomes "duration".
        // For example, distance "12.5" and time "30" go out as km=12.5 and duration=30. Values are
        // sent as given, with no parsing.
        Map<String, String> param = new HashMap<>();
        param.put("priceId", priceId);
        param.put("merchantId", merchantId);
        param.put("km", distance);
        param.put("duration", time);
        sendGet(context, ApiUrls.verCostEstimateUrl, param, actionCallbackListener, FeeResponse.class);
    }

    public void uploadPayResult(Context context, Map<String, String> param,
                  final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.paymentCallbackUrl, param, actionCallbackListener, c);
    }

    public void checkCreditAuth(Context context, ApiCallback actionCallbackListener) {
        // No parameters are sent (null map). The reply is fixed to CheckResult.
        sendGet(context, ApiUrls.checkUserUrl, null, actionCallbackListener, CheckResult.class);
    }

    public void cancelReturnCar(Context ctx, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.cancelReturnCarUrl, params, actionCallbackListener, c);
    }

    public void queryWalletInfo(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.getMyPurseInfoUrl, params, actionCallbackListener, c);
    }

    public void requestUnionPayPreauth(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.unionpayPreauthUrl, params, actionCallbackListener, c);
    }

    public void transferPreauthToDeposit(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.preauthCompleteUrl, params, actionCallbackListener, c);
    }

    public void getAroundServices(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        // Goes through sendPost with a caller-chosen class, unlike the wallet and preauth calls
        // above.
        sendPost(context, ApiUrls.cityServiceUrl, params, actionCallbackListener, c);
    }

    public void verifyUser(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, "https://api.carshare.example/user-api/api/user/verifyUser", params, actionCallbackListener, c);
    }

    public void getSecuritySwitch(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.findUserSettingUrl, params, actionCallbackListener, c);
    }

    public void updateSetting(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.updateSettingUrl, params, actionCallbackListener, c);
    }

    public void checkRentOrder(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.isRentaCarUrl, params, actionCallbackListener, c);
    }

    public void submitRentOrder(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.rentalAddOrderUrl, params, actionCallbackListener, c);
    }
    public void checkError(Context context, HashMap<String, String> param,
                  final ApiCallback actionCallbackListener, Class c) {
        // Literal endpoint on a separate service path, sent with sendGet.
        sendGet(context, "https://api.carshare.example/ride-api/api/error/checkError.htm", param, actionCallbackListener, c);
    }


    public void fetchOrder(Context context, String orderId, final ApiCallback actionCallbackListener) {
        // The map holds only orderId, and the reply is fixed to TripSummary.
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        sendGet(context, ApiUrls.drivingDetailsUrl, param, actionCallbackListener, TripSummary.class);
    }

    public void saveFeedback(Context ctx, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.saveFeedbackUrl, params, actionCallbackListener, c);
    }

    public void getHavingCarReserveInfo(Context ctx, HashMap<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.carNoticePriceUrl, params, actionCallbackListener, c);
    }

    public void reserveRentalCar(Context ctx, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.saveCarNoticeUrl, params, actionCallbackListener, c);
    }

    public void submitHavingCarInform(Context ctx, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.switchCarNoticeUrl, params, actionCallbackListener, c);
    }

    public void queryHavingCarInform(Context ctx, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.carNoticeUrl, params, actionCallbackListener, c);
    }

    public void queryExemptCheckStatus(Context ctx, String customerId, final ApiCallback actionCallbackListener, Class c) {
        // queryExemptCheckStatus and postAgreement both send only customerId. One reads the exempt
        // record and the other saves it.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        sendGet(ctx, ApiUrls.customerExemptRecordUrl, params, actionCallbackListener, c);
    }

    public void postAgreement(Context ctx, String customerId, final ApiCallback actionCallbackListener, Class c) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        sendGet(ctx, ApiUrls.saveExemptRecordUrl, params, actionCallbackListener, c);
    }

    public void submitReturnCar(Context ctx, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(ctx, ApiUrls.selfFreeReturnCarUrl, params, actionCallbackListener, c);
    }

    public void getPickCarPics(Context ctx, String orderId, String fileType, final ApiCallback actionCallbackListener) {
        // Shares its endpoint with getReturnCarPics. This method takes fileType from the caller
        // and parses into PhotoUrlsResult.
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("fileType", fileType);
        sendGet(ctx, ApiUrls.findFeedbackPicsUrl, param, actionCallbackListener, PhotoUrlsResult.class);
    }

    public void getReturnCarPics(Context ctx, String orderId, final ApiCallback actionCallbackListener) {
        // Same endpoint as getPickCarPics, but with fileType fixed to "2" and checkType to "1",
        // and the reply parsed as PhotoReviewResult.
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("fileType", "2");
        param.put("checkType", "1");
        sendGet(ctx, ApiUrls.findFeedbackPicsUrl, param, actionCallbackListener, PhotoReviewResult.class);
    }

    public void submitPickCarFeedback(Context context, String orderId, String fileList, final ApiCallback actionCallbackListener) {
        // The image list goes out under "fastImageList", the same key resubmitReturnCarPics uses,
        // but to saveFeedbackPicsUrl.
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("fastImageList", fileList);
        sendGet(context, ApiUrls.saveFeedbackPicsUrl, param, actionCallbackListener, BaseResponse.class);
    }

    public void checkCancelOrder(Context context, HashMap<String, String> param,
                  final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.orderCancelDetailUrl, param, actionCallbackListener, c);
    }

    public void getCancelCount(Context context, HashMap<String, String> param,
                  final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.cancelOrderCountUrl, param, actionCallbackListener, c);
    }


    public void requestUserState(Context context, final ApiCallback actionCallbackListener) {
        // No parameters are sent (null map). The reply is fixed to UserAuthState.
        sendGet(context, ApiUrls.userVerifyUrl, null, actionCallbackListener, UserAuthState.class);
    }


    public void addParkingRecord(Context context, HashMap<String, String> param,
                  final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.addParkingRecordUrl, param, actionCallbackListener, c);
    }

    public void getCurrentParkRecord(Context context, HashMap<String, String> param,
                  final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.findCurrentRecordUrl, param, actionCallbackListener, c);
    }

    public void queryIsReturnCar(Context context, HashMap<String, String> param,
                  final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.isReturnCarUrl, param, actionCallbackListener, c);
    }


    public void fetchFaqList(Context context, final ApiCallback actionCallbackListener) {
        // No parameters are sent (null map). The reply is fixed to QuestionResult.
        sendGet(context, ApiUrls.findQuestionUrl, null, actionCallbackListener, QuestionResult.class);
    }

    public void updatePreWash(Context context, HashMap<String, String> param,
                  final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.appointmentWashUrl, param, actionCallbackListener, c);
    }


    public void queryCallQueue(Context context, final ApiCallback actionCallbackListener) {
        Map<String, String> param = new HashMap<>();
        // Both query keys are fixed: m selects "api" and a selects the queue-status action.
        // Callers cannot add parameters.
        param.put("m", "api");
        param.put("a", "getqueueStatusv2");
        // Literal endpoint on a separate host, not an ApiUrls constant. It goes through
        // sendPostWithFallback, so getWithParams with ApiResponseCallback.
        sendPostWithFallback(context, "http://callcenter.carshare.example:10080/smartcrm_new/index.php", param, actionCallbackListener, QueueStatusResult.class);
    }

    public void getSplashAds(Context context, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(context, ApiUrls.adPagePicUrl, param, actionCallbackListener, BannerInfo.class);
    }


    public void fetchActivityPush(Context ctx, String city, final ApiCallback actionCallbackListener) {
        Map<String, String> param = new HashMap<>();
        // The city passes through StringUtils.normalizeCityName before being sent as cityName, as
        // getActivityList also does.
        param.put("cityName", StringUtils.normalizeCityName(city));
        sendGet(ctx, ApiUrls.activityPointUrl, param, actionCallbackListener, PushPointResult.class);
    }

    public void getActivityMessage(Context context, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(context, ApiUrls.activityMessageUrl, param, actionCallbackListener, ActivityNameResult.class);
    }


    public void getPushPoint(Context context, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(context, ApiUrls.pushPointUrl, param, actionCallbackListener, PushMsgInfo.class);
    }

    public void getActivityList(Context ctx, String city, final ApiCallback actionCallbackListener) {
        Map<String, String> param = new HashMap<>();
        param.put("cityName", StringUtils.normalizeCityName(city));
        sendGet(ctx, ApiUrls.activityListUrl, param, actionCallbackListener, ActivityListResult.class);
    }


    public void getMessageList(Context context, int index, int size, final ApiCallback actionCallbackListener) {
        Map<String, String> param = new HashMap<>();
        // Both numbers are turned into text with String.valueOf; pageNo=1 and pageSize=20 go out
        // as "1" and "20". No range check is made here.
        param.put("pageNo", String.valueOf(index));
        param.put("pageSize", String.valueOf(size));
        sendGet(context, ApiUrls.pushListUrl, param, actionCallbackListener, PushMessagePage.class);
    }


    public void markMessagesRead(Context ctx, final ApiCallback actionCallbackListener) {
        // No parameters are sent (null map). The reply is only a BaseResponse.
        sendGet(ctx, ApiUrls.pushEditUrl, null, actionCallbackListener, BaseResponse.class);
    }


    public void modifyNickname(Context ctx, String name, final ApiCallback actionCallbackListener) {
        Map<String, String> param = new HashMap<String, String>();
        // The name goes out under the key "nickName".
        param.put("nickName", name);
        sendGet(ctx, ApiUrls.updateNickNameUrl, param, actionCallbackListener, BaseResponse.class);
    }

    public void requestImToken(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // Sent with a secret string through sendGetWithSecret, and the reply is fixed to
        // LoginResult.
        sendGetWithSecret(ctx, ApiUrls.rongLoginUrl, param, "YOUR_APP_SECRET", actionCallbackListener, LoginResult.class);
    }

    public void requestGroupInfo(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGetWithSecret(ctx, ApiUrls.findRongGroupInfoUrl, param, "YOUR_APP_SECRET", actionCallbackListener, GroupResult.class);
    }


    public void quitGroup(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGetWithSecret(ctx, ApiUrls.quitGroupUrl, param, "YOUR_APP_SECRET", actionCallbackListener, QuitGroupResult.class);
    }

    public void requestUserInfo(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGetWithSecret(ctx, ApiUrls.findRongUserInfoUrl, param, "YOUR_APP_SECRET", actionCallbackListener, UserProfile.class);
    }

    public void rongGroupMembersQuery(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGetWithSecret(ctx, ApiUrls.findRongUsersGroupCountUrl, param, "YOUR_APP_SECRET", actionCallbackListener, UserInfoResult.class);
    }

    public void updateImUser(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGetWithSecret(ctx, ApiUrls.modifyRongCloudUserInfoUrl, param, "YOUR_APP_SECRET", actionCallbackListener, BasicBean.class);
    }


    public void getAddressHistory(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // Literal endpoint whose reply is parsed as ActivityOrderListResult.
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/address/rideAddress.htm", param, actionCallbackListener, ActivityOrderListResult.class);
    }

    public void recognizeIdCard(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // The external recognition endpoint is called through sendGetWithFallback. All recognition
        // parameters come from the caller's map, and the reply is fixed to IdCardResult.
        sendGetWithFallback(ctx, "https://api-cn.faceplusplus.com/cardpp/v1/ocridcard", param, actionCallbackListener, IdCardResult.class);
    }


    public void getPackageList(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/package/packageList.htm", param, actionCallbackListener, BrListResult.class);
    }


    public void recognizeDriverLicense(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // Same path as recognizeIdCard on a different recognition endpoint, with the reply fixed
        // to DocumentRecognitionResult.
        sendGetWithFallback(ctx, "https://api-cn.faceplusplus.com/cardpp/v2/ocrdriverlicense", param, actionCallbackListener, DocumentRecognitionResult.class);
    }


    public void postCurrentOrder(Context context, Map<String, String> params, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.hasCurrentOrderUrl, params, actionCallbackListener, c);
    }

    public void requestNavigationItems(Context context, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(context, ApiUrls.navsUrl, param, actionCallbackListener, NavResult.class);
    }

    public void createOrder(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // The ride-order calls from here on use literal endpoints under one prefix, and each fixes
        // its own response class.
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/order/addOrder.htm", param, actionCallbackListener, OrderIdResult.class);
    }

    public void createPayOrder(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/orderPay/preOrder.htm", param, actionCallbackListener, PayResult.class);
    }


    public void getOrderPayDetail(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/orderPay/orderPayDetail.htm", param, actionCallbackListener, OrderResult.class);
    }

    public void getOpenCity(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // Shares its literal endpoint with the three-argument getCityList below, but parses into
        // EmptyResult rather than OpenCityResult.
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/city/getOpenCity.htm", param, actionCallbackListener, EmptyResult.class);
    }

    public void getOrderStatus(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/order/haveUserOrder.htm", param, actionCallbackListener, OrderStatus.class);
    }

    public void getOrderDetail(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/order/customerOrder.htm", param, actionCallbackListener, DataDetailResult.class);
    }


    public void getCityList(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // This three-argument getCityList overload goes through sendGet like other methods, unlike
        // the four-argument builder version, which takes a Class and skips the offline stop.
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/city/getOpenCity.htm", param, actionCallbackListener, OpenCityResult.class);
    }

    public void cancelUserOrder(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/driverOrder/cancelOrder.htm", param, actionCallbackListener, EmptyPayload.class);
    }

    public void getNearbyDrivers(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/car/nearCarInfo.htm", param, actionCallbackListener, ItemListResult.class);
    }

    public void getWaitTime(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/expenditure/waitTime.htm", param, actionCallbackListener, WaitTimeResult.class);
    }

    public void getOrderPrice(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/orderPay/getCostEstimate.htm", param, actionCallbackListener, OrderPriceResult.class);
    }

    public void pickUpJudge(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/expenditure/pickUpJudge.htm", param, actionCallbackListener, HintResult.class);
    }

    public void fetchCoupons(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // fetchCoupons and the three-argument getCouponList both parse into DataListResult but use
        // different endpoints.
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/coupon/getCouponsForOrder.htm", param, actionCallbackListener, DataListResult.class);
    }


    public void getNetworkOrderList(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/expenditure/pageList.htm", param, actionCallbackListener, TransferResult.class);
    }

    public void evaluateOrder(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/evaluate/addEvaluate.htm", param, actionCallbackListener, SimpleResult2.class);
    }

    public void getEvaluateInfo(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/evaluate/evaluateInfo.htm", param, actionCallbackListener, CustomerProfileResult.class);
    }


    public void finishOrderPay(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/orderPay/payOrderByCoupon.htm", param, actionCallbackListener, SimpleResult.class);
    }


    public void getDriverDetail(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        // The driver-detail reply is parsed as DepositResult.
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/driver/driverDetail.htm", param, actionCallbackListener, DepositResult.class);
    }

    /**
     * This three-argument getCouponList overload fixes its endpoint and class, while the
     * four-argument getCouponList above takes the class from the caller and uses an ApiUrls
     * endpoint.
     */
    public void getCouponList(Context ctx, Map<String, String> param, final ApiCallback actionCallbackListener) {
        sendGet(ctx, "https://api.carshare.example/ecar-api/api/coupon/getCustomerCoupon.htm", param, actionCallbackListener, DataListResult.class);
    }

    /**
     * Builds a link to the same driver-detail endpoint that getDriverDetail requests. orderId is
     * appended as-is, with no URL encoding, so null becomes the text "null". No network check or
     * request happens here.
     */
    public String getDriverDetailUrl(String orderId) {
        return "https://api.carshare.example/ecar-api/api/driver/driverDetail.htm?orderId=" + orderId;
    }

    public void requestImageList(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.authImagesUrl, param, actionCallbackListener, c);
    }

    public void getTimeSharingState(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.timeSharingStateUrl, param, actionCallbackListener, c);
    }

    public void queryReturnCheckStatus(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.checkReturnCarOrderStatusUrl, param, actionCallbackListener, c);
    }

    public void queryAutoFetchStatus(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.isAutoFetchCarUrl, param, actionCallbackListener, c);
    }

    public void uploadLocation(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.addLocateUrl, param, actionCallbackListener, c);
    }

    public void postCoupons(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // postCoupons reads redSitesUrl, and the next two read the red-line endpoints. All use
        // sendGet with a caller class.
        sendGet(context, ApiUrls.redSitesUrl, param, actionCallbackListener, c);
    }

    public void fetchRedLines(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.redLinesUrl, param, actionCallbackListener, c);
    }

    public void queryRedPacketLines(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.redLinesForOrderUrl, param, actionCallbackListener, c);
    }

    public void notifyCarIgnited(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.updateCarPoweredUrl, param, actionCallbackListener, c);
    }

    public void updateOrderPackagePrice(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        // updateOrderPackagePrice and getCarPackagePrices use different ApiUrls endpoints, both
        // through sendGet.
        sendGet(context, ApiUrls.exchangePriceTypeUrl, param, actionCallbackListener, c);
    }

    public void getCarPackagePrices(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.carPriceListUrl, param, actionCallbackListener, c);
    }

    public void sendJsonRequest(Context context, JSONObject param, VolleyJsonObjectListenerInterface volleyJsonObjectListenerInterface) { }

    public void getCarWashCheck(Context context, Map<String, String> param, final ApiCallback actionCallbackListener, Class c) {
        sendGet(context, ApiUrls.washAndCheckTimeUrl, param, actionCallbackListener, c);
    }

    /**
     * The SDK set-up the splash runs once the phone-state permission is granted: the share SDK
     * keeps the application context that the push agent is handed on every screen.
     */
    public void init(Activity activity) {
        // UMShareAPI.get is called only for its effect on the share SDK; the returned instance is
        // not kept.
        UMShareAPI.get(activity);
    }

    /**
     * Reloads the profile after something changed it on the server (real-name submitted) and
     * writes the session's copies, as the personal centre does after its own load.
     */
    public void refreshUserInfo(Context context) {
        // An empty map is passed, so the profile request carries only the userType that
        // getUserProfile adds to its copy.
        getUserProfile(context, new HashMap<String, String>(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The cast depends on CustomerProfile.class being the response class passed below.
                // Any other class would make this line throw.
                CustomerProfile response = (CustomerProfile) data;
                // Only these six fields are copied into the session; other CustomerProfile fields
                // are ignored.
                UserSession session = UserSession.getInstance();
                session.setHeadUrl(response.getHeadUrl());
                session.setSex(response.getSex());
                session.setCertification(response.getCertification());
                session.setZodiac(response.getZodiac());
                session.setRealName(response.getRealName());
                session.setCarOwnerStatus(response.getCarOwnerStatus());
            }

            // Failures are swallowed: the session keeps its previous values and there is no retry.
            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
            }
        }, CustomerProfile.class);
    }

}
