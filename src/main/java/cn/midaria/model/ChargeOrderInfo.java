package cn.midaria.model;

/**
 * Pay order of a charge bill (not model.response.ChargeOrderInfo, the stake detail).
 */
public class ChargeOrderInfo extends BaseResponse {
    private String outTradeNo;
    private String payChargeOrderNotifyByCibWechat;
    private String chargeReturnUrlBalance;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPayChargeOrderNotifyByCibWechat() {
        return payChargeOrderNotifyByCibWechat;
    }

    public String getChargeReturnUrlBalance() {
        return chargeReturnUrlBalance;
    }
}
