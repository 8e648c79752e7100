/*
 * Deposit refund record held entirely as strings. It covers ids, the customer's name and phone,
 * the bank and card, the amount, the trade number, status, and several request, expected and
 * completion times. Each field has a plain getter and setter, and nothing is parsed, validated or
 * derived. It implements Serializable with no declared serialVersionUID, so the stream version is
 * computed from the class's structure. Adding, removing or retyping a field therefore makes
 * previously serialized copies unreadable.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 *
 * 押金退款 - 退款信息
 *
 */
public class DepositRefund implements Serializable {
    /**
     * Kept as text, as are every other id and number in this record.
     */
    private String id;
    /**
     * 客户ID
     */
    private String customerId;

    /**
     * Stored and returned as given, with no link to the other ids enforced here.
     */
    private String queryId;

    /**
     * 客户姓名
     */
    private String name;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 退款银行名
     */
    private String bankName;

    /**
     * 预计退款倒计时(剩余时间)
     */
    private String preCountDownTime;

    /**
     * 系统提醒
     */
    private String systemWarning;
    /**
     * 系统建议
     */
    private String systemAdvise;
    /**
     * 退款银行卡号
     */
    private String cardNumber;
    /**
     * 退款金额
     */
    private String grantMoney;

    /**
     * 交易号
     */
    private String tradeNo;

    /**
     * 预计退款时间
     */
    private String preRentalEndTime;

    /**
     * 退款完成时间
     */
    private String grantEndTime;

    /**
     * 退款申请时间
     */
    private String grantTime;

    /**
     * 流转状态
     */
    private String status;

    /**
     * 押金订单ID
     */
    private String orderId;

    /**
     * 創建時間
     */
    private String createTime;

    /**
     * 更新时间
     */
    private String updateTime;

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Refund application time, alongside grantEndTime for completion and preRentalEndTime for the
     * expected time; all three are independent strings.
     */
    public String getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(String grantTime) {
        this.grantTime = grantTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * The amount is text, so any sum or comparison needs parsing first.
     */
    public String getGrantMoney() {
        return grantMoney;
    }

    public void setGrantMoney(String grantMoney) {
        this.grantMoney = grantMoney;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreRentalEndTime() {
        return preRentalEndTime;
    }

    public void setPreRentalEndTime(String preRentalEndTime) {
        this.preRentalEndTime = preRentalEndTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returned exactly as stored; this class does no masking or formatting.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getGrantEndTime() {
        return grantEndTime;
    }

    public void setGrantEndTime(String grantEndTime) {
        this.grantEndTime = grantEndTime;
    }

    public String getSystemWarning() {
        return systemWarning;
    }

    public void setSystemWarning(String systemWarning) {
        this.systemWarning = systemWarning;
    }

    public String getSystemAdvise() {
        return systemAdvise;
    }

    public void setSystemAdvise(String systemAdvise) {
        this.systemAdvise = systemAdvise;
    }

    /**
     * The remaining-time value is stored text and is not computed from the other times.
     */
    public String getPreCountDownTime() {
        return preCountDownTime;
    }

    public void setPreCountDownTime(String preCountDownTime) {
        this.preCountDownTime = preCountDownTime;
    }
}
