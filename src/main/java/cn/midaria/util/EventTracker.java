package cn.midaria.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件跟踪工具类
 *
 */
public class EventTracker {

    /**
     * SELF_SERVICE 自助
     */
    public static final String SELF_SERVICE = "evt_self_service";
    /**
     * ADVERTISEMENT_CLOSE 广告关闭
     */
    public static final String ADVERTISEMENT_CLOSE = "evt_advertisement_close";
    /**
     * NOTIFICATION_CLICK 通知点击
     */
    public static final String NOTIFICATION_CLICK = "evt_notification_click";
    /**
     * DEPOSIT_RETURN_SUCCESS 押金返还成功
     */
    public static final String DEPOSIT_RETURN_SUCCESS = "evt_deposit_return_success";
    /**
     * SERVICE_HOME 有事客服首页
     */
    public static final String SERVICE_HOME = "evt_service_home";
    /**
     * SERVICE_PERSONALCENTER 有事客服个人中心
     */
    public static final String SERVICE_PERSONAL_CENTER = "evt_service_personalcenter";
    /**
     * SERVICE_ELSE 有事客服别的
     */
    public static final String SERVICE_ELSE = "evt_service_else";
    /**
     * SERVICE_CUSTOMER_H5 有事客服H5
     */
    public static final String SERVICE_CUSTOMER_H5 = "evt_service_customer_h5";
    /**
     * SERVICE_APPOINTWITHOUTCAR 有事客服非约车点
     */
    public static final String SERVICE_APPOINT_WITHOUT_CAR = "evt_service_appointwithoutcar";
    /**
     * SERVICE_APPOINTCONFIRM 有事客服确定约车
     */
    public static final String SERVICE_APPOINT_CONFIRM = "evt_service_appointconfirm";
    /**
     * SERVICE_CUSTOMER 有事客服
     */
    public static final String SERVICE_CUSTOMER = "evt_service_customer";
    /**
     * QUESTION_NORMAL 有事客服页中常见问题
     */
    public static final String QUESTION_NORMAL = "evt_question_normal";
    /**
     * REGISTER_SUCCESS 注册成功
     */
    public static final String REGISTER_SUCCESS = "evt_register_success";
    /**
     * CERTIFICATION_REALNAME 实名认证
     */
    public static final String CERTIFICATION_REALNAME = "evt_certification_realname";
    /**
     * APPOINTMENT_HOME 预约首页
     */
    public static final String APPOINTMENT_HOME = "evt_appointment_home";
    /**
     * CHARGE_BATTERY 充电
     */
    public static final String CHARGE_BATTERY = "evt_charge_battery";
    /**
     * ADVERTISEMENT_HOME 广告首页
     */
    public static final String ADVERTISEMENT_HOME = "evt_advertisement_home";
    /**
     * MY_WALLET 我的钱包
     */
    public static final String MY_WALLET = "evt_my_wallet";
    /**
     * WALLET_REMAINING 余额
     */
    public static final String WALLET_REMAINING = "evt_wallet_remaining";
    /**
     * WALLET_DEPOSITE 押金
     */
    public static final String WALLET_DEPOSITE = "evt_wallet_deposite";
    /**
     * WALLET_REMAINING_TOPUP 余额充值
     */
    public static final String WALLET_REMAINING_TOPUP = "evt_wallet_remaining_topup";
    /**
     * WALLET_REMAINING_TOPUP_REMAINING 余额支付
     */
    public static final String WALLET_REMAINING_TOPUP_REMAINING = "evt_wallet_remaining_topup_remainning";
    /**
     * WALLET_REMAINING_TOPUP_DEPOSITE 余额支押金
     */
    public static final String WALLET_REMAINING_TOPUP_DEPOSITE = "evt_wallet_remaining_topup_deposite";
    /**
     * REMAINING_TOPUP 余额充值
     */
    public static final String REMAINING_TOPUP = "evt_remianing_topup";
    /**
     * DEPOSITE_PAY 押金充值
     */
    public static final String DEPOSITE_PAY = "evt_deposite_pay";
    /**
     * VIOLATION_CONFIRM 违章代办确定
     */
    public static final String VIOLATION_CONFIRM = "evt_violation_confirm";
    /**
     * REMAINING_TOPUP_CONFIRM 余额充值确定
     */
    public static final String REMAINING_TOPUP_CONFIRM = "evt_remianing_topup_confirm";
    /**
     * DEPOSITE_CONFIRM 押金确定
     */
    public static final String DEPOSITE_CONFIRM = "evt_deposite_confirm";
    /**
     * DEPOSITE_RETURN 押金返还
     */
    public static final String DEPOSITE_RETURN = "evt_deposite_return";
    /**
     * DEPOSIT_RETURN_START 押金返还开始
     */
    public static final String DEPOSIT_RETURN_START = "evt_deposit_return_start";
    /**
     * NAVIGATE_ROUTE 导航路线
     */
    public static final String NAVIGATE_ROUTE = "evt_navigate_route";
    /**
     * RENT_APPOINTMENT 预约租车
     */
    public static final String RENT_APPOINTMENT = "evt_rent_appointment";
    /**
     * USE_CAR_NOW 立即用车
     */
    public static final String USE_CAR_NOW = "evt_usecar_now";
    /**
     * FIND_CAR 找车
     */
    public static final String FIND_CAR = "evt_find_car";
    /**
     * OPEN_DOOR 开门
     */
    public static final String OPEN_DOOR = "evt_open_door";
    /**
     * ORDER_CANCEL 订单取消
     */
    public static final String ORDER_CANCEL = "evt_order_cancel";
    /**
     * TELEPHONE_CALL 电话
     */
    public static final String TELEPHONE_CALL = "evt_telehone_call";

    /**
     * 当前是否是调试版本
     */
    public static final boolean IS_DEBUG = !"pro".equals("pro");

    /**
     * 记录事件
     *
     * @param context
     * @param event
     *            String 事件的ID，例如："my_event_1"
     */
    public static void onEvent(Context context, String event) {
        if (!IS_DEBUG) {
            MobclickAgent.onEvent(context, event);
        }
    }

    /**
     * 记录事件
     *
     * @param context
     * @param event
     *               String     事件的ID
     * @param label
     *	             String    事件的分类标签
     */
    public static void onEventWithLabel(Context context, String event, String label) {
        if (!IS_DEBUG) {
            MobclickAgent.onEvent(context, event, label);
        }
    }

    /**
     * 记录事件
     *
     * @param context
     * @param event
     *               String     事件的ID
     * @param detailEvent
     *           Map<String, String> 事件的属性键值对
     *
     */
    public static void onEventWithDetail(Context context, String event, Map<String, String> detailEvent) {
        if (!IS_DEBUG) {
            MobclickAgent.onEvent(context, event, detailEvent);
        }
    }

    /**
     * 记录事件
     *
     * @param context
     * @param event
     *               String       事件id
     * @param detailEvent    Map<String, String> 事件的属性键值对
     * @param value
     *           int     事件的“值”
     */
    public static void onEventWithValue(Context context, String event, Map<String, String> detailEvent, int value) {
        if (!IS_DEBUG) {
            MobclickAgent.onEventValue(context, event, detailEvent, value);
        }
    }

    /**
     * 服务事件
     * @param ctx
     * @param event
     * @param caller
     */
    public static void onServiceEvent(Context ctx, String event, String caller) {
        if (event == null || event.length() == 0) return;

        if (SERVICE_ELSE.equals(event)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("caller", caller);
            onEventWithDetail(ctx, event, map);
        } else {
            onEvent(ctx, event);
        }
    }

    /**
     * 报告错误信息
     *
     * @param context
     * @param tag
     * @param error
     */
    public static void reportErrorMessage(Context context, String tag, String error) {
        if (!IS_DEBUG) {
            MobclickAgent.reportError(context, error);
        }
    }

    /**
     * 报告错误信息
     *
     * @param context
     * @param error
     */
    public static void reportException(Context context, Throwable error) {
        if (!IS_DEBUG) {
            MobclickAgent.reportError(context, error);
        }
    }
}
