/*
 * Holds the request addresses as interface constants, so each field is implicitly public static
 * final and is set once when the interface is initialized, in declaration order. Most endpoints
 * are built by concatenating a root string with a relative path: baseUrl comes from initBaseUrl,
 * orderBaseUrl and appH5BaseUrl alias other roots, and later fields read those values. The
 * isProduction flag picks, through ternaries, between production and pre hosts for the H5 pages,
 * mall, chat, scsapi and websocket addresses. A few entries are String.format templates with %s
 * slots, and others are absolute addresses that no root or flag affects.
 */
package cn.midaria.callback;

/**
 * Implementing this interface brings every constant into scope by simple name; qualifying them as
 * ApiUrls.name works without implementing it.
 */
public interface ApiUrls {

    /**
     * Absolute user-api addresses: they repeat the host instead of using baseUrl or apiRootUrl and
     * ignore isProduction, so a host change must edit each of these lines. Unlike the order-api
     * paths they carry no .htm suffix.
     */
    String verifyAuthCodeUrl = "https://api.carshare.example/user-api/api/user/verifyAuthCode";
    String sendAuthCodeUrl = "https://api.carshare.example/user-api/api/user/sendAuthCode";
    String forgetPasswordUrl = "https://api.carshare.example/user-api/api/user/forgetPassword";
    String changePasswordUrl = "https://api.carshare.example/user-api/api/user/changePassword";
    String sendRegisterVerifyCodeUrl = "https://api.carshare.example/user-api/api/user/sendVerifyCodeForRegister";
    String sendChangePasswordVerifyCodeUrl = "https://api.carshare.example/user-api/api/user/sendVerifyCodeForChangePassword";
    String logoutUrl = "https://api.carshare.example/user-api/api/user/logout";

    /**
     * A compile-time constant, so any branch on it elsewhere is resolved by the compiler; the
     * explicit public static final only restates what an interface field already is.
     */
    public static final boolean debugMode = false;

     /**
      * The equals call makes this a run-time value rather than a compile-time constant, computed
      * once at interface initialization. Comparing the literal with itself yields true, so every
      * ternary below takes its first, production branch; switching hosts means changing one of the
      * literals.
      */
     public static final boolean isProduction = "pro".equals("pro") ? true:false;
    /**
     * 发票中心
     */
    String invoiceHomeUrl = "https://api.carshare.example/order-api/web/invoice/home.htm?customerId=%s&merchantId=1";

    /**
     * Absolute order-api address kept apart from baseUrl, though it names the same host, so it
     * does not move when baseUrl does.
     */
    String findNewUserInfoUrl = "https://api.carshare.example/order-api/api/user/findNewUserInfo.htm";
    String updateUserCommonInfoUrl = "https://api.carshare.example/user-api/api/user/info/updateUserCommonInfo";
    String getUserCommonInfoUrl = "https://api.carshare.example/user-api/api/user/info/getUserCommonInfo";


    /**
     * initBaseUrl reads isProduction through a method call, which the compiler's forward-reference
     * check does not cover; it sees true only because isProduction is declared above and already
     * set when this line runs. Every field below that concatenates baseUrl reads the value
     * assigned here.
     */
    String baseUrl = initBaseUrl();

    /**
     * Private static methods in an interface need Java 9 or later. Both branches return the same
     * root, so baseUrl holds that root whatever isProduction is.
     */
    private static String initBaseUrl() {
        if (isProduction) {
            return "https://api.carshare.example/";
        } else {
            return "https://api.carshare.example/";
        }
    }

    /**
     * Same string as baseUrl but a separate constant: the ecar-api and ride-api addresses below
     * hang off this one and the order-api ones off baseUrl, so editing one root moves only its own
     * group.
     */
    String apiRootUrl = "https://api.carshare.example/";

    /**
     * Plain http on a fixed port, with no root or flag applied.
     */
    String callCenterUrl = "http://callcenter.carshare.example:10080/smartcrm_new/index.php";


    /**
     * Each root ends in a slash and each path starts without one, so the join has exactly one
     * separator: apiRootUrl followed by ecar-api/api/address/rideAddress.htm gives the root host
     * with that path.
     */
    String rideAddressUrl = apiRootUrl + "ecar-api/api/address/rideAddress.htm";//地址查询
    String packageListUrl = apiRootUrl + "ecar-api/api/package/packageList.htm";//优惠套餐
    String addOrderUrl = apiRootUrl + "ecar-api/api/order/addOrder.htm";//加单
    /**
     * Absolute http address on the www host, outside apiRootUrl even though it sits among the
     * ecar-api entries.
     */
    String preAuthAgreementUrl = "http://www.carshare.example/deal/PreAuth_agreement.htm";//预授权协议

    String verifyUserUrl = "https://api.carshare.example/user-api/api/user/verifyUser";//用户是否已经注册认证
    /**
     * Uses the ride-api service path under apiRootUrl, unlike its ecar-api neighbours.
     */
    String checkErrorUrl = apiRootUrl + "ride-api/api/error/checkError.htm";//查看投诉是否已经审批完成
    String waitTimeUrl = apiRootUrl + "ecar-api/api/expenditure/waitTime.htm";//查询等待时间
    String costEstimateUrl = apiRootUrl + "ecar-api/api/orderPay/getCostEstimate.htm";//到达支付页面
    String pickUpJudgeUrl = apiRootUrl + "ecar-api/api/expenditure/pickUpJudge.htm";//是否协助代叫
    String couponsForOrderUrl = apiRootUrl + "ecar-api/api/coupon/getCouponsForOrder.htm";//代金券列表
    String expenditurePageListUrl = apiRootUrl + "ecar-api/api/expenditure/pageList.htm";//消费详单
    String addEvaluateUrl = apiRootUrl + "ecar-api/api/evaluate/addEvaluate.htm";//评价完订单
    String evaluateInfoUrl = apiRootUrl + "ecar-api/api/evaluate/evaluateInfo.htm";//查看评价详情
    String driverDetailUrl = apiRootUrl + "ecar-api/api/driver/driverDetail.htm";//司机信息
    String payOrderByCouponUrl = apiRootUrl + "ecar-api/api/orderPay/payOrderByCoupon.htm";//代金券支付
    String customerCouponUrl = apiRootUrl + "ecar-api/api/coupon/getCustomerCoupon.htm";//我的优惠券
    String preOrderUrl = apiRootUrl + "ecar-api/api/orderPay/preOrder.htm";//预付款
    String openCityUrl = apiRootUrl + "ecar-api/api/city/getOpenCity.htm";//启动信息
    String haveUserOrderUrl = apiRootUrl + "ecar-api/api/order/haveUserOrder.htm";//获取当前订单
    String orderPayDetailUrl = apiRootUrl + "ecar-api/api/orderPay/orderPayDetail.htm";//订单支付情况
    String customerOrderUrl = apiRootUrl + "ecar-api/api/order/customerOrder.htm";//租车历史
    String cancelOrderUrl = apiRootUrl + "ecar-api/api/driverOrder/cancelOrder.htm";//取消订单
    String nearCarInfoUrl = apiRootUrl + "ecar-api/api/car/nearCarInfo.htm";//附近司机位置

    /**
     * Both recognition addresses point at an external host with their own versioned paths, v1 here
     * and v2 below; neither a root nor isProduction touches them.
     */
    String ocrIdCardUrl = "https://api-cn.faceplusplus.com/cardpp/v1/ocridcard";

    String ocrDriverLicenseUrl = "https://api-cn.faceplusplus.com/cardpp/v2/ocrdriverlicense";

    /**
     * Upload addresses go to the web-api service and are absolute, so they stay on this host
     * whatever isProduction holds.
     */
    String imageUploadUrl = "https://api.carshare.example/web-api/system/uploadFastdfs/imageUpload.htm";

    /**
     * Differs from imageUploadUrl only in its last path segment.
     */
    String imageUploadAndCheckUrl = "https://api.carshare.example/web-api/system/uploadFastdfs/imageUploadAndCheck.htm";


    /**
     * Absolute user-api address like those at the top, unaffected by any root.
     */
    String macLoginUrl = "https://api.carshare.example/user-api/api/user/macLogin";//Mac登录接口


    /**
     * With isProduction true this resolves to the h5 host; false would select the preh5 host. The
     * choice is fixed once at initialization.
     */
    String intelligentServiceUrl = isProduction?"http://h5.carshare.example/carshareApp/views/intelligentService/index.html":
            "http://preh5.carshare.example/carshareApp/views/intelligentService/index.html";//智能客服

    /**
     * The non-production branch uses a -test subdomain and a lower-case page name rather than the
     * pre prefix the other ternaries use.
     */
    String chatWinUrl = isProduction?"http://webcall.carshare.example/chat/ChatWin3.aspx":
            "http://webcall-test.carshare.example/chat/chatwin3.aspx";//客服聊天窗口

    /**
     * Root for the H5 pages; appH5BaseUrl below aliases it, so every page address built from
     * appH5BaseUrl follows the same isProduction choice.
     */
    String h5BaseUrl = isProduction?"https://h5.carshare.example/":"https://preh5.carshare.example/";
    /**
     * Root for the mall; goodsIndexUrl appends its path to it, so that link follows isProduction
     * too.
     */
    String mallBaseUrl = isProduction? "https://mall.carshare.example/":"https://premall.carshare.example/";//商城链接

    /**
     * These six spell out the full H5 host in each branch instead of concatenating h5BaseUrl, so a
     * host change must be made here as well as in h5BaseUrl.
     */
    String tripDetailUrl = isProduction?"https://h5.carshare.example/carshareNetcar/passenger/tripDetail.html":"https://preh5.carshare.example/carshareNetcar/passenger/tripDetail.html";//里程详情URL
    String consEstimateUrl = isProduction?"https://h5.carshare.example/carshareNetcar/passenger/consEstimateHight.html":"https://preh5.carshare.example/carshareNetcar/passenger/consEstimateHight.html";//计费详情URL
    String constDetailsUrl = isProduction?"https://h5.carshare.example/carshareNetcar/passenger/constDetailshight.html":"https://preh5.carshare.example/carshareNetcar/passenger/constDetailshight.html";//费用详情URL
    String waitPayUrl = isProduction?"https://h5.carshare.example/carshareNetcar/passenger/waitpayhight.html":"https://preh5.carshare.example/carshareNetcar/passenger/waitpayhight.html";//待付款详情URL
    String cancelRuleUrl = isProduction?"https://h5.carshare.example/carshareNetcar/passenger/cancleRule.html":"https://preh5.carshare.example/carshareNetcar/passenger/cancleRule.html";//取消费规则URL
    String chargingRuleUrl = isProduction?"https://h5.carshare.example/carshareNetcar/passenger/chargingRule.html":"https://preh5.carshare.example/carshareNetcar/passenger/chargingRule.html";//计时收费规则URL

    /**
     * First entry built on baseUrl, the pattern every later baseUrl line follows. A new entry that
     * reads a root must be declared below that root, since a simple-name forward reference in a
     * field initializer does not compile.
     */
    String urlLookupUrl = baseUrl + "order-api/api/user/findUrl.htm";//url切换接口

    /**
     * Plain-http address whose two branches differ in subdomain, eg for production and pre
     * otherwise.
     */
    String shareSuccessUrl = isProduction?"http://eg.carshare.example/wx/userinfo/successShare.htm":"http://pre.carshare.example/wx/userinfo/successShare.htm";//分享成功

    String redEnvelopeConfigUrl = baseUrl+"order-api/activity/redEnvelopes/config4App.htm";//红包配置

    /**
     * Alias of baseUrl, copied after baseUrl is set; the channel addresses below build on it, so
     * it stays equal to baseUrl unless this line is edited.
     */
    String orderBaseUrl = baseUrl;

    /**
     * orderBaseUrl followed by order-api/api/channel/activite.htm, which is the same as writing
     * baseUrl there.
     */
    String activiteUrl = orderBaseUrl + "order-api/api/channel/activite.htm";//领取活动

    String rechargeUrl = orderBaseUrl + "order-api/api/channel/recharge.htm";//充值

    String verifyChannelUrl = orderBaseUrl+"order-api/api/channel/verify.htm";//验证渠道号

    String registerV4Url = orderBaseUrl+"order-api/api/channel/registerv4.htm";//渠道注册

    String leaseUrl = orderBaseUrl + "order-api/api/channel/lease.htm";//领取套餐

    String newRegisterOneUrl = baseUrl + "order-api/api/user/newRegisterOne.htm";

    String newCheckVersionUrl = baseUrl+"order-api/api/version/newCheckVersion.htm";//检查版本更新
    String ptAgreementUrl = baseUrl+"order-api/api/agreement/findPtAgreement.htm";//平台充值协议及服务说明
    String findMiteSiteUrl = baseUrl+"order-api/api/MiteSite/findMiteSite.htm";
    String siteListUrl = baseUrl+"order-api/api/charge/siteList.htm";//充电站信息
    String parkListUrl = baseUrl+"order-api/api/park/parkList.htm";//车位列表
    String findCarBySiteCodeUrl = baseUrl+"order-api/api/MiteSite/findCarBySiteCode.htm";//查询充电站可用车辆
    String parkInfoUrl = baseUrl+"order-api/api/park/parkInfor.htm";//查询车位详情
    String bookForLockUrl = baseUrl+"order-api/api/park/bookForLock.htm";//车位预约
    String stakeListUrl = baseUrl+"order-api/api/charge/stakeList.htm";//充电桩列表
    String stakeInfoUrl = baseUrl+"order-api/api/charge/stakeInfo.htm";//充电桩详情
    String parkUsableLockUrl = baseUrl+"order-api/api/park/parkUsableLock.htm";//查询空闲地锁柱个数
    String findAllDiscountCarUrl = baseUrl +"order-api/api/cal/findAllDiscountCar.htm";//查询所有车信息
    String orderForStakeListUrl = baseUrl+"order-api/api/charge/orderForStakeList.htm";//预约充电桩
    String newChargeOrderUrl = baseUrl+"order-api/api/charge/newChargeOrderService.htm";//充电桩订单支付
    String findAllCityUrl = baseUrl+"order-api/api/MiteSite/findAllCity.htm";//查询城市列表
    String merchantHotTelUrl = baseUrl+"order-api/api/MerchantInfo/getMerchantHotTel.htm";//查询热线电话
    String updateIconUrl = baseUrl+"order-api/api/user/updateIcon.htm";//修改头像
    String queryCouponByIdUrl = baseUrl+"order-api/api/newcoupon/queryCouponById.htm";//查询优惠券
    String payQueryCouponUrl = baseUrl+"order-api/api/newcoupon/payQueryCouponById.htm";//支付时查询优惠券
    String queryUnUseCouponUrl = baseUrl+"order-api/api/newcoupon/queryUnUseCouponById.htm";//查找不可用优惠券
    String bindNewCouponUrl = baseUrl+"order-api/api/user/coupon/bindNewCoupon.htm";//绑定优惠卷
    String couponRuleUrl=baseUrl+"order-api/api/coupon/findCouponRule.htm";//查询代金券规则
    String applyDrawBackUrl=baseUrl+"order-api/api/Account/applyDrawBack.htm";//申请退款
    String queryRechargeInfoUrl=baseUrl+"order-api/api/Account/queryRechargeInfo.htm";//查询充值余额
    String queryDepositInfoUrl=baseUrl+"order-api/api/Account/queryDepositInfo.htm";//查询押金余额
    String verifyRefundUrl = baseUrl+"order-api/api/newbie/verifyRefund.htm";//退款所有验证接口
    String queryPenaltyOrderUrl = baseUrl+"order-api/api/account/queryPenaltyOrderInfo.htm";//查询违章信息
    String allPrePaidDepositUrl=baseUrl+"order-api/api/Account/getAllPrePaidDeposit.htm";//查询全部押金信息
    String allPrePaidBalanceUrl =baseUrl+"order-api/api/Account/findAllPrePaidBalance.htm";//查询全部残值金额
    String newAllPrePaidBalanceUrl = baseUrl+"order-api/api/Account/findNewAllPrePaidBalance.htm";//查询全部残值金额（新接口）
    String transferToBalanceUrl =baseUrl+"order-api/api/Account/transferToBalance.htm";//转让押金
    String checkTransferToBalanceUrl = baseUrl+"order-api/api/Account/checkCanTransferToBalance.htm";//转让押金校验
    String collectLocationUrl = baseUrl + "order-api/api/collect/collectLocation.htm";//查询收藏地点
    /**
     * Same path as queryErServiceBackupUrl on the next line.
     */
    String queryErServiceUrl = baseUrl + "order-api/api/charge/queryErService.htm";//获取充电桩电话
    /**
     * Holds the same string as queryErServiceUrl; the two are separate constants, so changing one
     * leaves the other as it is.
     */
    String queryErServiceBackupUrl = baseUrl + "order-api/api/charge/queryErService.htm";//获取充电桩电话备胎
    String registerUserDriverUrl = baseUrl+"order-api/api/user/registerUserDriver.htm";//司机认证
    String customerCarInfoUrl = baseUrl + "order-api/api/carInfo/CustomerCarInfo.htm";//获取审核状态
    String certificateCarDfsUrl = baseUrl + "order-api/api/carInfo/certificateCustomerCarDfs.htm";//创建车主认证
    String ownerCertificationUrl = baseUrl + "order-api/api/carInfo/ownerCertification.htm";//车主认证接口（H5）
    String updateReUrl = baseUrl + "order-api/api/user/info/updateRe.htm";//修改认证
    String findMerchantAgreementUrl = baseUrl + "order-api/api/agreement/findMerchantAgreement.htm";//认证协议
    String readMerchantAgreementUrl = baseUrl + "order-api/api/agreement/readMerchantAgreement.htm";//查看认证文本
    String readAgreementUrl = baseUrl + "order-api/api/agreement/readAgreement.htm";//平台充值协议及说明
    /**
     * Sits under order-api/web rather than order-api/api.
     */
    String showActivitiesUrl = baseUrl + "order-api/web/activity/getShowActivities.htm";//活动Banner
    String completeTaskUrl = baseUrl + "order-api/api/newbie/findComplateTask.htm";//完成新手流程
    String judgePortIsUseingUrl = baseUrl + "order-api/api/charge/judgePortIsUseing.htm";//锁柱是否在充电桩上
    String findMiteSiteByIdUrl = baseUrl + "order-api/api/MiteSite/findMiteSiteById.htm";//充电桩详情
    /**
     * A second name for h5BaseUrl; the page addresses from here down append carshareApp paths to
     * it.
     */
    String appH5BaseUrl = h5BaseUrl;//app端的H5页面
    /**
     * The query string ?fc=app is part of the constant, so any further parameter has to be joined
     * with & rather than ?.
     */
    String goodsIndexUrl = mallBaseUrl + "goods/index?fc=app";//商城链接
    String merchantsDealUrl = appH5BaseUrl + "carshareApp/views/agreement/merchantsDeal.html";//认证协议
    String useTermsUrl = appH5BaseUrl + "carshareApp/views/agreement/useTerms.html";//使用条款
    /**
     * Format template with one %s: String.format(inviteFriendUrl, id) with id 42 gives the H5 root
     * followed by carshareApp/yqyj.html?customerId=42. String.format does no URL encoding.
     */
    String inviteFriendUrl = appH5BaseUrl + "carshareApp/yqyj.html?customerId=%s";//邀请有奖
    /**
     * Takes three %s arguments in the order customerId, userToken, userType; String.format throws
     * MissingFormatArgumentException when fewer are passed and ignores extra ones.
     */
    String peccancyListUrl = appH5BaseUrl + "carshareApp/peccancyList.html?customerId=%s&userToken=%s&userType=%s";//违章信息
    /**
     * The cityName slot is filled as given, so a name with non-ASCII characters lands in the query
     * unencoded unless the caller encodes it first.
     */
    String cityMessageUrl = appH5BaseUrl + "carshareApp/hdmessage.html?cityName=%s";//城市消息
    String couponRulesUrl = appH5BaseUrl + "carshareApp/couponRules.html";//使用详情
    String transferDepositUrl = appH5BaseUrl + "carshareApp/views/agreement/transferDeposit.html";//转让押金H5页
    String pwdRuleUrl = appH5BaseUrl + "carshareApp/pwdRule.html";//密码设置规则H5页
    String serviceIndexUrl = appH5BaseUrl + "carshareApp/views/service/index.html";//服务指南
    String appIndexUrl = appH5BaseUrl + "carshareApp/index.html";
    String depositListUrl = appH5BaseUrl + "carshareApp/deposit_list.html";//押金列表
    String topupUrl = appH5BaseUrl + "carshareApp/topup.html";
    /**
     * Same single cityName slot as cityMessageUrl.
     */
    String noviceUrl = appH5BaseUrl + "carshareApp/views/novice/index.html?cityName=%s";//新手指导
    String msxyUrl = appH5BaseUrl + "carshareApp/views/agreement/msxy.html";//芝麻信用
    String vipCenterUrl = appH5BaseUrl + "carshareApp/views/vipCenter/index.html";//VIP中心
    String tutorialUrl = appH5BaseUrl + "carshareApp/views/tutorial/index.html";//使用教程
    String kchcUrl = appH5BaseUrl + "carshareApp/views/agreement/kchc.html";//回车须知
    String carFeedUrl = appH5BaseUrl + "carshareApp/views/newService/carFeed.html";//问题反馈
    String healthFeedUrl = appH5BaseUrl + "carshareApp/views/newService/healthFeed.html";//异味反馈
    String electricFeedUrl = appH5BaseUrl + "carshareApp/views/newService/electricFeed.html";//电动车反馈
    String complaintUrl = appH5BaseUrl + "carshareApp/views/newService/complaint.html";//投诉进度
    String tutorialPictureUrl = appH5BaseUrl + "carshareApp/views/tutorial/pictrue.html";//使用流程
    String openWashUrl = appH5BaseUrl +"carshareApp/views/orderWash/open.html";//预约已开通
    String closedWashUrl = appH5BaseUrl + "carshareApp/views/orderWash/closed.html";//预约未开通
    String chargingInfoRuleUrl = appH5BaseUrl +"carshareApp/chargingInfoRule.html";
    String energyBallUrl = appH5BaseUrl + "carshareApp/views/energyball/index.html";

    String historyOrderListUrl = baseUrl + "order-api/api/charge/historyOrderList.htm";//历史充电详单

    String currentOrderListUrl = baseUrl + "order-api/api/charge/currentOrderList.htm";//正在充电详单

    String parkOrderListUrl = baseUrl + "order-api/api/park/parkOrderList.htm";//车位临时详单

    /**
     * Not cancelOrderUrl: that one is the ecar-api driverOrder path under apiRootUrl, this one the
     * order-api UserOrder path under baseUrl.
     */
    String orderCancelUrl = baseUrl + "order-api/api/UserOrder/orderCancel.htm";//取消订单

    String orderDetailForStakeUrl = baseUrl + "order-api/api/charge/orderDetailForStake.htm";//查询未支付

    String parkOrderInfoUrl = baseUrl + "order-api/api/park/parkOrderInfo.htm";//未支付地锁订单详情

    String getCarImagesUrl = baseUrl + "order-api/api/carInfo/getCarImages.htm";//查看取车图片

    String getCarImagesOrderUrl = baseUrl + "order-api/api/carInfo/getCarImagesOrder.htm";//查看取车图片 添加ORDERID

    String deleteUserOrderUrl = baseUrl + "order-api/api/UserOrder/deleteUserOrder.htm";//删除订单

    String selfHelpReturnCarUrl = baseUrl + "order-api/api/UserReturn/selfHelpReturnCar.htm";//自助回车

    String findHistoryFeedbackUrl = baseUrl + "order-api/api/feedback/findHistoryFeedback.htm";//回车反馈

    String saveAndUpdateFeedbackUrl = baseUrl + "order-api/api/feedback/saveAndUpdate.htm";//保存和修改园区名

    String judgeOrderStatusUrl = baseUrl + "order-api/api/charge/judgeOrderStatus.htm";//查看取车时间

    String checkOrderStatusUrl = baseUrl + "order-api/api/park/checkOrderStatus.htm";//校验地锁取车图片

    String cancelBookForParkUrl = baseUrl + "order-api/api/park/cancelBookForPark.htm";//取消预约

    String newCancelOrderUrl = baseUrl + "order-api/api/charge/newCancleOrder.htm";//超时取消订单

    String parkingOrderInfoUrl = baseUrl + "order-api/api/park/getParkingOrderInfo.htm";//查看临时订单详情

    /**
     * Goes through order-api/api/stake rather than api/charge like the other charging-pile
     * entries.
     */
    String changeStakeOrderUrl = baseUrl + "order-api/api/stake/changeNewStakeOrderChargeWithBalance.htm";//支付订单

    String changeAlipayRecordCodeUrl = baseUrl + "order-api/api/Account/changeAlipayRecordCode.htm";//单笔支付宝充值接口

    String saveReturnCarUrl = baseUrl + "order-api/api/UserOrder/saveReturnCarZQZC.htm";//回车

    String checkBlacklistUrl = baseUrl + "order-api/api/price/checkBlacklist.htm";

    String checkCanFeedbackUrl = baseUrl  + "order-api/api/feedback/checkCanFeedback.htm";

    String sendPassWordSmsUrl = baseUrl + "order-api/api/user/sendPassWordSMS.htm";

    /**
     * Same path as addLocateUrl declared further down; the two hold equal strings.
     */
    String addCustomerLocateUrl = baseUrl + "order-api/api/user/addCustomerLocate.htm";

    String findCarByCarNumberUrl = baseUrl + "order-api/api/MiteSite/findCarByCarNumber.htm";

    String newSettleAccountUrl = baseUrl + "order-api/api/UserOrder/getNewSettleAccount.htm";

    String addVerUserOrderInsuranceUrl = baseUrl + "order-api/api/UserOrder/addNewVerUserOrderInsurance.htm";

    String checkNewTcPriceUrl = baseUrl +"order-api/api/price/checkNewTCPrice.htm";

    String carPriceUrl = baseUrl + "order-api/api/price/getCarPrice.htm";

    String paidOrderDetailUrl = baseUrl + "order-api/api/UserOrder/getNewPaidOrderDetail.htm";

    String findCurrentOrderUrl = baseUrl +"order-api/api/UserOrder/findCurrentOrderV2.htm";

    String findHistoryCarOrderListUrl = baseUrl +"order-api/api/UserOrder/findNewHistoryCarOrderList.htm";

    String unpaidOrderDetailUrl = baseUrl +"order-api/api/UserOrder/getNewUnpaidOrderDetail.htm";

    String telephoneReturnCarUrl =baseUrl +"order-api/api/UserReturn/telephoneReturnCar.htm";

    String checkAutoReturnCarUrl =baseUrl +"order-api/api/UserOrder/checkNewAutoReturnCar.htm";

    String verCostEstimateUrl =baseUrl +"order-api/api/UserOrder/getNewVerCostEstimate.htm";

    String payCarOrderByMoneyUrl =baseUrl+"order-api/api/UserOrder/payNewCarOrderByCarshareMoney.htm";

    String customerPenaltyOrderUrl =baseUrl+"order-api/api/account/customerPenaltyOrder.htm";

    String addAlipayRecordWithBalanceUrl =baseUrl+"order-api/api/Account/addAlipayRecordWithBalance.htm";

    String payCarOrderByOthersUrl =baseUrl +"order-api/api/UserOrder/payNewCarOrderByOthers.htm";

    String addNewAlipayRecordUrl =baseUrl +"order-api/api/Account/addNewAlipayRecord.htm";

    String addStakeAlipayRecordUrl =baseUrl+"order-api/api/stake/addNewAlipayRecordWithBalance.htm";

    /**
     * Path skips the api segment, order-api/penalty rather than order-api/api.
     */
    String penaltyOrderRecordUrl =baseUrl+"order-api/penalty/penaltyOrderRecord.htm";

    String getUserInfoUrl = baseUrl + "order-api/api/user/info/getUserInfo.htm";

    String checkUserUrl = baseUrl + "order-api/api/user/info/checkUser.htm";

    String paymentCallbackUrl = baseUrl + "order-api/api/payment/callback/order.htm";

    String cancelReturnCarUrl = baseUrl + "order-api/api/UserOrder/cancelReturnCar.htm";

    String getMyPurseInfoUrl = baseUrl +"order-api/api/user/info/getMyPurseInfo.htm";

    /**
     * Payment addresses sit under order-api/payment, again without the api segment.
     */
    String unionpayPreauthUrl =baseUrl+"order-api/payment/unionpay/preauth.htm";

    String preauthCompleteUrl =baseUrl +"order-api/payment/preauthorize/complete.htm";

    String cityServiceUrl = baseUrl +"order-api/api/MiteSite/getCityService.htm";

    String findUserSettingUrl = baseUrl +"order-api/api/userSetting/findByUser.htm";

    String updateSettingUrl = baseUrl +"order-api/api/userSetting/updateSetting.htm";

    String isRentaCarUrl = baseUrl +"order-api/api/UserRental/isRentaCar.htm";

    String rentalAddOrderUrl = baseUrl + "order-api/api/UserRental/addOrder.htm";

    /**
     * drivingDetailsCopyUrl below holds the same string.
     */
    String drivingDetailsUrl = baseUrl +"order-api/api/trajectory/drivingDetails.htm";

    String saveFeedbackUrl = baseUrl +"order-api/api/feedback/saveFeedback.htm";

    String carNoticePriceUrl = baseUrl +"order-api/api/carnotice/getCarNoticePrice.htm";

    String saveCarNoticeUrl = baseUrl +"order-api/api/carnotice/saveCarNotice.htm";

    String customerExemptRecordUrl = baseUrl +"order-api/api/exempt/getCustomerExemptRecord.htm";

    String saveExemptRecordUrl = baseUrl +"order-api/api/exempt/saveExemptRecord.htm";

    String selfFreeReturnCarUrl = baseUrl +"order-api/api/UserReturn/selfFreeReturnCar.htm";

    String drivingDetailsCopyUrl = baseUrl +"order-api/api/trajectory/drivingDetails.htm";

    String findFeedbackPicsUrl =baseUrl +"order-api/api/feedback/findFeedbackPics.htm";

    String saveReturnCarPicsUrl = baseUrl  +"order-api/api/feedback/saveReturnCarPics.htm";

    String saveFeedbackPicsUrl = baseUrl +"order-api/api/feedback/saveFeedbackPics.htm";

    String orderCancelDetailUrl = baseUrl +"order-api/api/UserOrder/orderCancelDetail.htm";

    String cancelOrderCountUrl = baseUrl +"order-api/api/UserOrder/getUserCancelOrderCount.htm";

    String userVerifyUrl = baseUrl + "order-api/api/user/info/userVerify.htm";

    String findCurrentRecordUrl = baseUrl + "order-api/api/park/findCurrentRecord.htm";

    String addParkingRecordUrl = baseUrl + "order-api/api/park/addParkingRecord.htm";

    String isAutoFetchCarUrl = baseUrl + "order-api/api/UserReturn/isAutoFetchCarAndNotUse.htm";

    String isReturnCarUrl = baseUrl + "order-api/api/UserReturn/isReturnCar.htm";

    String adPagePicUrl = baseUrl + "order-api/api/MiteSite/getAdPagePic.htm";

    String findQuestionUrl = baseUrl + "order-api/api/userfeedback/findQuestion.htm";

    String appointmentWashUrl = baseUrl + "order-api/api/UserWash/appointmentWash.htm";


    /**
     * The push and activity addresses use the web segment, order-api/web/push, instead of api.
     */
    String activityMessageUrl = baseUrl+"order-api/web/push/activityMesg.htm";
    String pushPointUrl = baseUrl+"order-api/web/push/pushPoint.htm";
    String activityListUrl = baseUrl+"order-api/web/push/activityList.htm";
    String pushListUrl = baseUrl+"order-api/web/push/pushList.htm";
    String pushEditUrl = baseUrl+"order-api/web/push/pushEdit.htm";
    String activityPointUrl = baseUrl+"order-api/web/push/activityPoint.htm";
    String updateNickNameUrl = baseUrl + "order-api/api/user/updateNickName.htm";

    /**
     * Each scsapi entry picks between the scsapi and prescsapi hosts over plain http by
     * isProduction; with the flag true, the scsapi host is used.
     */
    String rongLoginUrl = isProduction? "http://scsapi.carshare.example/rongCloudController/rongLogin.htm":
            "http://prescsapi.carshare.example/rongCloudController/rongLogin.htm";
    String findRongGroupInfoUrl = isProduction? "http://scsapi.carshare.example/rongCloudController/findRongGroupInfo.htm":
            "http://prescsapi.carshare.example/rongCloudController/findRongGroupInfo.htm";           //查询群列表

    String findRongUserInfoUrl = isProduction? "http://scsapi.carshare.example/rongCloudController/findRongUserInfo.htm":
            "http://prescsapi.carshare.example/rongCloudController/findRongUserInfo.htm";               //刷新群用户列表

    String quitGroupUrl = isProduction? "http://scsapi.carshare.example/rongCloudController/quitGroup.htm":
            "http://prescsapi.carshare.example/rongCloudController/quitGroup.htm";                     //退群操作

    String findRongUsersGroupCountUrl = isProduction? "http://scsapi.carshare.example/rongCloudController/findRongUsersGroupCount.htm":
            "http://prescsapi.carshare.example/rongCloudController/findRongUsersGroupCount.htm";     //群数量

    String modifyRongCloudUserInfoUrl = isProduction? "http://scsapi.carshare.example/rongCloudController/modifyRongCloudUserInfo.htm":
            "http://prescsapi.carshare.example/rongCloudController/modifyRongCloudUserInfo.htm";      //更新头像名字


    /**
     * Secure websocket scheme; the pre branch uses the preapi host, which no other field here
     * uses.
     */
    String websocketUrl = isProduction?"wss://api.carshare.example/lbs-api/websocket":"wss://preapi.carshare.example/lbs-api/websocket";//websocket服务


    /**
     * Later additions keep the baseUrl-plus-path pattern and so follow whatever initBaseUrl
     * returns.
     */
    String hasCurrentOrderUrl = baseUrl+"order-api/api/UserOrder/hasCurrentOrder.htm";//是否有正在进行的订单
    String navsUrl = baseUrl+"order-api/web/nav/getShowNavs.htm";//获取导航栏状态
    String switchCarNoticeUrl = baseUrl+"order-api/api/carnotice/switchCarNotice.htm";//切换车辆通知
    String carNoticeUrl = baseUrl+"order-api/api/carnotice/getCarNotice.htm";//获取车辆通知状态
    String authImagesUrl = baseUrl+"order-api/api/user/info/getAuthImages.htm";//获取认证不通过图片
    String timeSharingStateUrl = baseUrl+"order-api/api/price/checkTimeSharingState.htm";//判断分时订单状态
    String checkReturnCarOrderStatusUrl = baseUrl+"order-api/api/feedback/checkReturnCarOrderStatus.htm";//查询车辆状态是否正常
    /**
     * Same path as addCustomerLocateUrl.
     */
    String addLocateUrl =baseUrl+"order-api/api/user/addCustomerLocate.htm";
    String redSitesUrl = baseUrl+"order-api/api/redLine/getRedSites.htm";//获取红线接口
    String redLinesUrl = baseUrl+"order-api/api/redLine/getRedLines.htm";//获取红线接口
    String redLinesForOrderUrl = baseUrl+"order-api/api/redLine/getRedLinesForOrder.htm";//获取车辆时长红线接口
    String updateCarPoweredUrl = baseUrl+"order-api/api/UserRental/updateCarPowered.htm";//改变电量
    String exchangePriceTypeUrl =baseUrl+"order-api/api/UserOrder/exchangePriceType.htm";//切换计费类型
    String carPriceListUrl = baseUrl+"order-api/api/price/getCarPriceList.htm";//获取车辆的所有计费类型
    String rsActivityInfoUrl = baseUrl+"order-api/api/activity/getRsActivityInfo.htm";//获取分享动画界面
    /**
     * Path drops the api segment: order-api/washAndCheck.
     */
    String washAndCheckTimeUrl = baseUrl+"order-api/washAndCheck/findWashAndCheckTime.htm";
}
